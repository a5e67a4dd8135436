package cn.com.nordevik.gongyi.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.com.nordevik.gongyi.bean.TopbarItemData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for validation, screen and package info, date strings and calorie arithmetic. Date
 * methods parse and format with "yyyy-MM-dd" in the default time zone.
 */
public class CommonUtils {

	/**
	 * 验证邮箱地址格式是否合法
	 *
	 */
	public static boolean isValidEmail(String strEmail) {
		boolean isMatched = false;
		try {
			// Requires at least two characters before "@" and a top-level label of two or more
			// letters. Pattern errors are caught and logged, so the method returns false instead
			// of throwing.
			String strPattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(strEmail);
			isMatched = m.matches();
		} catch (Exception e) {
			LogUtil.logInfo("验证邮箱地址错误" + e);
		}
		return isMatched;
	}

	// 获取屏幕尺寸 宽 ，高
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	// 判断SD卡是否可用
	public static boolean isSdCardMounted() {
		String sdCardState = Environment.getExternalStorageState();
		if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isValidPhone(String mobiles) {
		boolean isMatched = false;
		try {
			// Accepts 11 digits starting 13x, 145 to 149, 15x except 154, 162, 165 to 167, 170 to
			// 178, 18x, or 19x except 194. A null input throws inside the try and yields false.
			String telRegex = "^((13[0-9])|(14[5-9])|(15[^4,\\D])|(16[25-7])|(17[0-8])|(18[0-9])|(19[^4,\\D]))\\d{8}$";
			Pattern p = Pattern.compile(telRegex);
			Matcher m = p.matcher(mobiles);
			isMatched = m.matches();
		} catch (Exception e) {
			LogUtil.logInfo("验证手机号码错误" + e);
		}
		return isMatched;
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		return (activeNetwork != null && activeNetwork.isConnected());
	}

	/**
	 * 获得VersionName
	 */
	public static String getVersionName(Context context) {
		String result = "";
		if (context == null) {
			return result;
		}
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			result = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getTimestamp(Context context) {
		// Whole seconds since the epoch; the context argument is not used.
		return String.valueOf((new Date()).getTime()/1000);

	}

	public static int parseIntOrZero(String str) {
		// isNumeric also accepts decimals, so "1.5" passes the check; it gives 0, as do
		// out-of-range integers, which Integer.valueOf refuses.
		try {
			return isNumeric(str) ? Integer.valueOf(str) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isNumeric(String str) {
		if (str != null) {
			Pattern pattern = Pattern.compile("^[+-]?\\d+(\\.\\d+)?$");
			Matcher isNum = pattern.matcher(str);
			if (isNum.matches()) {
				return true;
			}
		}

		return false;
	}

	public static String getTodayDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static long parseDateToMillis(String date) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		long millis = 0;
		try {
			// On a parse failure this returns 0, the epoch, rather than signalling the error. A
			// null date is not caught.
			millis = inputFormat.parse(date) .getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	public static String formatMonthDay(String date) {
		if(TextUtils.isEmpty(date)){
			return "";
		}
		SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd");
		return outputFormat.format(parseDateToMillis(date));
	}

	public static String normalizeDate(String date) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		long millis = 0;
		try {
			millis = inputFormat.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Round-trips the date to a canonical form, e.g. "2020-1-5" becomes "2020-01-05".
		// Unparseable input formats as the epoch date.
		return inputFormat.format(millis);
	}

	public static List<TopbarItemData> getRecentDays(String today) {
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		TopbarItemData whatDay = null;

		List<TopbarItemData> days = new ArrayList<TopbarItemData>();

		// Starts six days back and steps forward before each add, so the list holds today minus
		// five through today. The six entries are numbered 0 to 5.
		cal.setTime(new Date(parseDateToMillis(today)));
		cal.add(Calendar.DAY_OF_MONTH, -6);
		for (int i = 0; i < 6; i++) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			whatDay = new TopbarItemData();
			whatDay.setDays(i);
			whatDay.setDate(dateFormat.format(cal.getTime()));
			whatDay.setName(dayFormat.format(cal.getTime()));
			days.add(whatDay);
		}

		return days;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
	
	public static String formatTwoDecimals(float f) {
		BigDecimal df = new BigDecimal(f).setScale(2,
				RoundingMode.HALF_UP);
		
		return df.toString();
	}

	public static String formatZeroDecimals(float f) {
		BigDecimal df = new BigDecimal(f).setScale(0,
				RoundingMode.HALF_UP);
		
		return df.toString();
	}
	
	public static int getPercentage(int votes,int total){
		if (total == 0) {
			return 0;
		}

		// For 1 vote of 3 the value 33.33 rounds to 33.
		BigDecimal ratio = new BigDecimal(votes*1.0f / total * 100).setScale(0, RoundingMode.HALF_UP);
		return  parseIntOrZero(ratio.toString());
	}
	
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel for positive dp.
		return (int) (dp * scale + 0.5f);
	}
	
	public static String calculateCalories(int steps, double weight, double height) {
		if (steps == 0) {
			return "0.00";
		}

		// Zero steps short-circuit to "0.00"; otherwise the product is narrowed to float before
		// rounding to two places.
		return formatTwoDecimals((float) (0.45f * height * steps * weight * 1.1036f / 1000));
	}

	public static int calculateSteps(double calories, double weight, double height) {
		// The calories of one step are rounded to two places first, so the quotient uses the same
		// figure calculateCalories shows. A figure that rounds to 0 gives 0 steps.
		double perStep = Double.parseDouble(new BigDecimal(0.45f * height * 1.0
				* weight * 1.1036f / 1000).setScale(2, BigDecimal.ROUND_HALF_UP)
				.toString());
		if (perStep == 0) {
			return 0;
		}

		BigDecimal df = new BigDecimal(calories / perStep).setScale(0,
				RoundingMode.HALF_UP);
		return parseIntOrZero(df.toString());
	}

	public static double calculateCaloriesPerStep(double weight, double height) {
		return Double.parseDouble(new BigDecimal(0.45f * height * 1.0
				* weight * 1.1036f / 1000).setScale(3, BigDecimal.ROUND_HALF_UP)
				.toString());
	}
	
	/**
	 * 判断是否为魅族手机
	 */
	public static boolean isMeizuDevice() {
		return Build.BRAND.toLowerCase().equals("meizu");
	}

	public static String getTimeStampKey() {
		long l = (new Date()).getTime();
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(l));
		// Year, month, day, hour, minute and second are concatenated without padding. For
		// example, 2021-1-11 1:02:03 and 2021-11-1 1:02:03 both give "2021111123", so keys can
		// collide.
		return ""+cal.get(Calendar.YEAR) +  (cal.get(Calendar.MONTH) + 1)+ cal.get(Calendar.DAY_OF_MONTH) + cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND);
	}

	public static int getDaysSince(String dateTime){
		// Both sides are local midnights, so the rounded difference counts calendar days crossed.
		// Integer.MIN_VALUE signals a parse failure.
		long today = parseDateToMillis(getTodayDate());
		int daySince = Integer.MIN_VALUE;
		try {
			daySince = (int)Math.round((today - (new SimpleDateFormat("yyyy-MM-dd").parse(dateTime))
					.getTime())/(1000*60*60*24.0));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return daySince;
	}
}
