/*
 * Holds one text file inside MyApp.ROOT_DIR, creating the folder and the file when first
 * constructed. writeContent replaces the whole file with UTF-8 text, and readContent reads it back
 * as one string.
 */
package cn.com.nordevik.gongyi.storage;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TextFileStore {

    public TextFileStore(String fileName)
            throws IOException {
        File rootDir = new File(MyApp.ROOT_DIR);
        if (!rootDir.exists()) {
            // mkdir makes only the last folder, so the external storage root must already exist.
            rootDir.mkdir();
        }
        // 创建文件
        file = new File(rootDir, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    public static void createRootDir(){
        // 创建目录
        File rootDir = new File(MyApp.ROOT_DIR);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
    }

    public void writeContent(String content) throws IOException {
        // 重新打开一个新的输出
        FileOutputStream fos = new FileOutputStream(file, false);
        fos.write(content.getBytes("utf-8"));
        fos.flush();
        fos.close();
    }

    public String readContent(){
        // 读取内容
        StringBuffer content = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so line breaks are lost.
                content.append(line);
            }
            br.close();
        }catch (IOException e){
            LogUtil.logInfo(e.getMessage());
        }
        // 以制表符分隔时取第二段
        String[] arrays =  content.toString().split("\t");
        // When the text has a tab, only the second field is returned, so a<tab>b<tab>c gives b.
        // Text without a tab comes back whole, and after a read error it returns whatever was read
        // before the error.
        if(arrays != null && arrays.length > 1){
            LogUtil.logInfo(arrays[0] + "------------" + arrays[1]);
            return arrays[1];
        }else {
            return content.toString();
        }
    }

    private File file;

}
