/*
 * Parses a server reply for one request type and applies it. Init replies update static URL
 * constants and the request's display info. Ad replies fill the request's AdData and AdViewHolder
 * with values, new views and downloaded bitmaps. Log, close, expose and click replies are parsed
 * and then ignored. Failures go to the AdCallback as DownloadError codes instead of being thrown.
 * The static current fields point at the objects of the last ad request parsed.
 */
package com.dorlavo.momark.parse;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.momark.info.AdCallback;
import com.dorlavo.momark.info.AdRequest;
import com.dorlavo.momark.info.AdViewHolder;
import com.dorlavo.momark.info.data.AdData;
import com.dorlavo.momark.info.data.AdDisplayInfo;
import com.dorlavo.momark.info.data.DownloadError;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.DownloadBitmap;
import com.dorlavo.momark.util.Logger;
import com.dorlavo.momark.view.view.AdPanel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnInfoParser {

	/**
	 * Both are static, so they keep referring to the last parsed request's objects until the next
	 * ad parse overwrites them.
	 */
	static private AdViewHolder currentHolder;
	static private AdData currentAd;
	

	
	public static void parseReturnInfo(Context context, String returnInfo,
			String type, AdRequest adRequest, AdCallback adCallback) {
		// Without a callback nothing is parsed, including report types that never use it.
		if(adCallback ==null){
			return ;
		}
		JSONObject jsonObject = null;
		try {
			// getBytes encodes with the platform default charset and the bytes are decoded as
			// UTF-8, so the text only round-trips unchanged when the default is UTF-8.
			String decodeData = new String(returnInfo.getBytes(), "UTF-8");

			Logger.logInfo("----------------ReturnInfoParser.parseReturnInfo---------"
					+ decodeData);
			// An empty reply, or one not starting with "{", is logged for init and ad types,
			// reported as error 40014 only for ad types, and dropped silently for all others.
			if (decodeData.equals("")||!decodeData.startsWith("{")) {

				if (type.equals(Constants.TYPE_INIT)
						|| type.equals(Constants.TYPE_AD)) {
					Logger.logInfo(" ReturnInfoParser.parseReturnInfo " + type
							+ " 40014:init interface,back data is empty or not json format.");
				}
				if (type.equals(Constants.TYPE_AD)) {
					adCallback.onError(new DownloadError(40014));
				}
				return;
			}
			jsonObject = new JSONObject(decodeData);

		} catch (UnsupportedEncodingException e) {
			Logger.logError(
					" ReturnInfoParser.parseReturnInfo 40002:Characters converter is not available.",
					e);
			adCallback.onError(new DownloadError(40002));
		}

		catch (JSONException e) {
			Logger.logError(
					" ReturnInfoParser.parseReturnInfo 40005:init interface data format error.",
					e);
			adCallback.onError(new DownloadError(40005));
		}

		// After either catch above, jsonObject is still null, so parsing stops here once the error
		// has been reported.
		if (jsonObject == null || jsonObject.toString().length() == 0) {
			return;
		}

		// Types are matched with ==, so type must be the same String object as the Constants
		// value, not just equal text.
		if (type == Constants.TYPE_INIT) {
			parseInitInfo(jsonObject, context, adRequest, adCallback);
		} else if (type == Constants.TYPE_LOG) {
			parseLogReport(jsonObject);
		} else if (type == Constants.TYPE_AD) {
			parseAdInfo(jsonObject, context, adRequest, adCallback);
		} else if (type == Constants.TYPE_CLOSE) {
			parseCloseReport(jsonObject);
		} else if (type == Constants.TYPE_EXPOSE) {
			parseExposeReport(jsonObject);
		} else if (type == Constants.TYPE_CLICK) {
			parseClickReport(jsonObject);
		}

	}

	/**
	 * Report replies need no handling; this and the three methods below accept the object and do
	 * nothing.
	 */
	private static void parseClickReport(JSONObject jsonObject) {

	}

	private static void parseExposeReport(JSONObject jsonObject) {

	}

	private static void parseLogReport(JSONObject jsonObject) {

	}

	private static void parseCloseReport(JSONObject jsonObject) {

	}

	private static void parseInitInfo(JSONObject jsonObject, Context context,
			AdRequest adRequest, AdCallback adCallback) {
		// adRequest.displayInfo must already exist; a null here makes the first setter throw,
		// which the general catch reports as 40005.
		AdDisplayInfo adDisplayInfo = adRequest.displayInfo;
		try {

			// Every key is read with a throwing getter, so one missing or mistyped key stops the
			// method and is reported as error 40005.
			int mt = jsonObject.getInt("mt");
			int it = jsonObject.getInt("it");
			int iu = jsonObject.getInt("iu");
			String rurl = jsonObject.getString("rurl");
			String burl = jsonObject.getString("burl");
			String lurl = jsonObject.getString("lurl");
			String murl = jsonObject.getString("murl");
			// These four URLs go into static Constants before "bl", "err" and "cp" are read. For
			// example, a reply lacking "cp" leaves the URLs updated but the display info
			// untouched.
			Constants.RURL = rurl;
			Constants.BURL = burl;
			Constants.LURL = lurl;
			Constants.MURL = murl;

			String image = jsonObject.getString("bl");
			int err = jsonObject.getInt("err");

			int cp = jsonObject.getInt("cp");
			Constants.CP = cp;

			adDisplayInfo.setLayoutType(mt);
			adDisplayInfo.setDisplayTime(it);
			adDisplayInfo.setTimeout(iu);
			adDisplayInfo.setImageUrl(rurl);
			adDisplayInfo.setClickUrl(burl);
			adDisplayInfo.setDescription(lurl);
			adDisplayInfo.setIconUrl(murl);
			// The reply's "err" becomes the show mode, and "cp" becomes both the retry limit and
			// Constants.CP.
			adDisplayInfo.setShowMode(err);
			adDisplayInfo.setMaxRetry(cp);
			ImageView backGroundImgView = new ImageView(context);
			adDisplayInfo.setImageView(backGroundImgView);

			// The "bl" string is passed to DownloadBitmap.getBitmap with argument 7, and the
			// result is stored as the display bitmap.
			Bitmap bitmap = new DownloadBitmap().getBitmap(image,
					7, adCallback);
			adDisplayInfo.setBitmap(bitmap);
		} catch (JSONException e) {
			Logger.logError(
					" ReturnInfoParser.parseInitInfo 40005:init interface data format error.",
					e);
			adCallback.onError(new DownloadError(40005));
		} catch (Exception e) {
			Logger.logError(
					" ReturnInfoParser.parseInitInfo 40005:init interface data format error.",
					e);
			adCallback.onError(new DownloadError(40005));

		}

	}

	/**
	 * Dispatches on "st": 0 selects the text-and-picture parser and 1 the single-picture parser.
	 * Any other value does nothing and reports no error.
	 */
	private static void parseAdInfo(JSONObject jsonObject, Context context,
			AdRequest adRequest, AdCallback adCallback) {
		try {
			int st = jsonObject.getInt("st");

			switch (st) {
			case 0:
				parseTextPic(jsonObject, context, adRequest, adCallback);
				break;
			case 1:
				parsePic(jsonObject, context, adRequest, adCallback);
				break;
			}

		} catch (JSONException e) {
			Logger.logError(
					" ReturnInfoParser.parseAdInfo 40005:init interface data format error.",
					e);
			adCallback.onError(new DownloadError(40005));
		}
	}

	// 单图
	private static void parsePic(JSONObject adData, Context context,
			AdRequest adRequest, AdCallback adCallback) {
		// Only the first "pic" entry's "a" URL is used. A missing key or empty array is reported
		// as 40006, and values stored before the failure stay on the request's objects.
		try {

			currentAd=adRequest.adData;
			currentHolder=adRequest.viewHolder;
			Logger.logWithTag("ReturnInfoParser.parsePic",
					"===========================================parsePic");
			JSONArray pic = adData.getJSONArray("pic");
			String picUrl = pic.getJSONObject(0).getString("a");
			// Takes the text after the last dot, so "x/ad.GIF" gives "GIF"; a URL with no dot
			// gives the whole string, since lastIndexOf returns -1.
			String substring = picUrl.substring(picUrl.lastIndexOf(".") + 1, picUrl.length());
			int index = adData.getInt("id");

			if (substring.equalsIgnoreCase("gif"))
				adRequest.adData.setGif(true);
			else {
				adRequest.adData.setGif(false);
			}

			List ipMapList = new ArrayList();
			ipMapList.add(picUrl);

			JSONArray jsonArray = adData.getJSONArray("con");
			List stringList = new ArrayList();
			List imgViewList = new ArrayList();
			Map imgViewMap = new HashMap();
			// For each "con" entry, downloads the "img" bitmap into a new ImageView and records
			// the URL and view in parallel lists and in the map keyed by URL.
			for (int i = 0; i < jsonArray.length(); i++) {
				String imgStr = jsonArray.getJSONObject(i).getString("img");
				ImageView imageView = new ImageView(context);
				imageView.setImageBitmap(new DownloadBitmap().getBitmap(imgStr,
						6, adCallback));
				stringList.add(imgStr);
				imgViewList.add(imageView);
				Logger.logWithTag("adsdk.core",
						"--------------------imgStr=" + imgStr);
				imgViewMap.put(imgStr, imageView);
			}

			List conIpList = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				ImageView imageView = new ImageView(context);

				conIpList.add(imageView);

			}
			currentHolder.setImageView2(new ImageView(context));
			currentHolder.setAdPanel(new AdPanel(context, index));
			// Non-GIF pictures are downloaded into bitmap2; GIFs go to the new AdPanel's loadGif
			// instead, so bitmap2 keeps its previous value.
			if(!adRequest.adData.isGif()){
				currentHolder.setBitmap2(new DownloadBitmap().getBitmap((String) ipMapList
						.get(0), 6, adCallback));
			}else{
				currentHolder.getAdPanel().loadGif(index, (String)ipMapList.get(0), adCallback);
			}

			int err = adData.getInt("err");
			// parseAdInfo calls this method only when "st" is 1, so the width stored below is
			// always 1.
			int st = adData.getInt("st");

			int nx = adData.getInt("nx");
			int height = adData.getInt("t");
			String link = adData.getString("link");
			String adName = adData.getString("s");
			// "z" is optional: isNull is true when the key is absent or JSON null, and either case
			// leaves the previous title in place.
			if (!adData.isNull("z")) {
				currentAd.setTitle(adData.getString("z"));
			}

			// loading is cleared only after every required key has been read, so a parse failure
			// leaves it unchanged.
			adRequest.loading = false;
			currentAd.setType(err);
			currentAd.setIndex(index);
			currentAd.setWidth(st);
			currentAd.setSlot(nx);
			currentAd.setHeight(height);
			currentAd.setAdName(adName);
			currentAd.setContentUrls(ipMapList);
			currentAd.setTags(stringList);
			currentAd.setLink(link);

			currentHolder.setImageList(imgViewList);
			currentHolder.setViewMap(imgViewMap);
		} catch (Exception e) {
			Logger.logError(
					" ReturnInfoParser.parsePic 40006:advertise type is pic, data parse error.",
					e);
			adCallback.onError(new DownloadError(40006));
		}

	}

	// 图文
	private static void parseTextPic(JSONObject adData, Context context,
			AdRequest adRequest, AdCallback adCallback) {
		// The static current fields are set before the try here, so they are updated even if
		// parsing then fails.
		currentAd =adRequest.adData;
		currentHolder=adRequest.viewHolder;
		// Uses the first "at" entry's "a" and "b" as title and subtitle texts, and the first "pic"
		// entry's "l", "r" and "b" URLs. Any failure is reported as 40007.
		try {
			Logger.logWithTag("ReturnInfoParser.parseTextPic",
					"===========================================parseTextPic");
			JSONArray at = adData.getJSONArray("at");
			List textStringList = new ArrayList();
			String titleText = at.getJSONObject(0).getString("a");
			String subText = at.getJSONObject(0).getString("b");
			textStringList.add(titleText);
			textStringList.add(subText);
			JSONArray pic = adData.getJSONArray("pic");
			List ipMapList = new ArrayList();
			String leftPic = pic.getJSONObject(0).getString("l");
			String rightPic = pic.getJSONObject(0).getString("r");
			String bottomPic = pic.getJSONObject(0).getString("b");

			JSONArray jsonArray = adData.getJSONArray("con");
			List stringList = new ArrayList();
			List imgViewList = new ArrayList();
			Map imgViewMap = new HashMap();
			int index = adData.getInt("id");
			// Same per-image loop as the single-picture parser, except that the downloads go
			// through DownloadBitmap.getInstance().
			for (int i = 0; i < jsonArray.length(); i++) {
				String imgStr = jsonArray.getJSONObject(i).getString("img");
				ImageView imageView = new ImageView(context);
				imageView.setImageBitmap(DownloadBitmap.getInstance().getBitmap(
						imgStr, 6, adCallback));
				stringList.add(imgStr);
				imgViewList.add(imageView);
				imgViewMap.put(imgStr, imageView);
			}

			// The list order is left, right, bottom. The calls below therefore put the left
			// picture in bitmap1 (argument 7), the bottom in bitmap2 (6) and the right in bitmap3
			// (7).
			ipMapList.add(leftPic);
			ipMapList.add(rightPic);
			ipMapList.add(bottomPic);
			currentHolder.setIconView(new ImageView(context));
			currentHolder.setImageView3(new ImageView(context));
			currentHolder.setImageView2(new ImageView(context));

			currentHolder.setBitmap1(new DownloadBitmap().getBitmap((String) ipMapList
					.get(0), 7, adCallback));
			currentHolder.setBitmap2(new DownloadBitmap().getBitmap((String) ipMapList
					.get(2), 6, adCallback));
			currentHolder.setBitmap3(new DownloadBitmap().getBitmap((String) ipMapList
					.get(1), 7, adCallback));

			int err = adData.getInt("err");
			int nx = adData.getInt("nx");
			// This method runs only when "st" is 0, so the width stored below is always 0.
			int st = adData.getInt("st");
			int height = adData.getInt("t");
			String adName = adData.getString("s");
			String link = adData.getString("link");
			if (!adData.isNull("z")) {
				currentAd.setTitle(adData.getString("z"));
			}

			// The title and subtitle TextViews are created here but only attached to the holder at
			// the end, after every setter on currentAd has run.
			TextView titleView = new TextView(context);
			titleView.setText((CharSequence) textStringList.get(0));

			TextView subtitleView = new TextView(context);
			subtitleView.setText((CharSequence) textStringList.get(1));

			adRequest.loading = false;
			currentAd.setType(err);
			currentAd.setIndex(index);
			currentAd.setSlot(nx);
			currentAd.setWidth(st);
			// imageUrls receives the title and subtitle texts, not URLs.
			currentAd.setImageUrls(textStringList);
			currentAd.setContentUrls(ipMapList);
			currentAd.setLink(link);
			currentAd.setHeight(height);
			currentAd.setAdName(adName);
			currentAd.setTags(stringList);

			currentHolder.setTitleView(titleView);
			currentHolder.setSubtitleView(subtitleView);
			currentHolder.setImageList(imgViewList);
			currentHolder.setViewMap(imgViewMap);
		} catch (Exception e) {
			Logger.logError(
					" ReturnInfoParser.parseTextPic 40007\uff1aadvertise type is textpic, data parse error.",
					e);
			adCallback.onError(new DownloadError(40007));
		}
	}

}
