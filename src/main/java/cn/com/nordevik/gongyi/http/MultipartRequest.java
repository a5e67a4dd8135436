/*
 * Builds a multipart/form-data body when file bytes are given: each form parameter becomes a text
 * part, then one file part and the closing delimiter, all joined into a single byte array. Without
 * file bytes the body comes from BaseRequest. setFileFieldName must be called before the body is
 * built to take effect.
 */
package cn.com.nordevik.gongyi.http;

import android.text.TextUtils;

import cn.com.nordevik.gongyi.util.LogUtil;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

public class MultipartRequest<T> extends BaseRequest {
	private Map<String, Object> formParams;
	private byte[] fileData;
	private String fileFieldName = "pic";

	public MultipartRequest(String url, Class<T> clazz,
							ResponseCallback callback, Map<String, Object> formParams, byte[] fileData) {
		super(true, url, clazz, callback);
		this.formParams = formParams;
		this.fileData = fileData;
	}

	/**
	 * Null or empty names are ignored, so the field stays "pic".
	 */
	public void setFileFieldName(String fieldName) {
		if (!TextUtils.isEmpty(fieldName)) {
			fileFieldName = fieldName;
		}

	}

	/**
	 * 设置上传文件所需的header头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A new map holding only Content-Type is returned, so no other headers come from this
		// method.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "multipart/form-data;boundary="
				+ "FormBoundary");
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data;boundary=" + "FormBoundary" + "; " + "charset="
				+ getParamsEncoding();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		LogUtil.logInfo("----------------------->");
		boolean isMultipart = fileData == null ? false : true;
		if (isMultipart) {
			String newLine = "\r\n";
			String prefix = "--";
			// 分隔行
			String boundary = newLine + prefix + "FormBoundary" + newLine;

			StringBuffer head = new StringBuffer();

			if (formParams != null) {
				for (Map.Entry<String, Object> entry : formParams.entrySet()) {
					// Each part opens with CRLF, "--FormBoundary" and CRLF; its headers end with a
					// blank line before the value.
					head.append(boundary);
					head.append("Content-Disposition: form-data; name="
							+ '"'
							+ entry.getKey()
							+ '"');
					head.append(newLine);
					head.append(newLine);
					// A null value (e.g. device_id) is sent empty, as in the BaseRequest body.
					head.append(entry.getValue() == null ? "" : entry.getValue().toString());
				}
			}


			// 上传的分割的实体
			head.append(boundary);
			head.append("Content-Disposition: form-data; name="
					+ '"'
					+ fileFieldName
					+ '"'
					+ "; filename=" + '"' + "pic.jpg" + '"' + newLine);
			head.append("Content-Type: image/jpg" + newLine);
			head.append(newLine);

			// The text is turned into bytes here because the file is raw binary and is joined by
			// array copies, not through the StringBuffer.
			byte[] beforeFileData = head.toString().getBytes();


			byte[] endData = (newLine + prefix + "FormBoundary" + prefix + newLine).getBytes();

			// Sizes add up exactly: a 200-byte head, a 1000-byte file and a 20-byte end give 1220
			// bytes, with the file at offset 200 and the end at 1200.
			byte[] data = new byte[beforeFileData.length + endData.length + fileData.length];
			System.arraycopy(beforeFileData, 0, data, 0, beforeFileData.length);
			System.arraycopy(fileData, 0, data, beforeFileData.length, fileData.length);
			System.arraycopy(endData, 0, data, beforeFileData.length + fileData.length, endData.length);

			return data;
		} else {
			// The formParams held here are private to this class, so they go unused on this path.
			return super.getBody();
		}
	}
}
