/*
 * Supplies localized prompt strings from XML files under the assets folder googlestring/, through
 * one shared instance. The first getString call resolves a language and country from the device
 * locale, opens the best-matching google_strings_*.xml and parses it with XmlUtils.readMapXml into
 * mMap; later calls read only that cached map. clear() drops the cache and the resolved locale so
 * the next call reloads.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.mellerel.forgoogle.util.XmlUtils;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 谷歌返回信息根据客户端语言类型解析字符串
 *
 */
public final class LanguageReader {

    private static final String DEFAULT_LANGUAGE="en";

    /**
     * Lower-cased language and country that build the asset file name; an empty mCountry means
     * only language-level files are tried.
     */
    private String mLanguage;
    private String mCountry;
    private String gameLanguage;

    /**
     * Parsed key-to-string table; null means not loaded yet or the last load failed, so the next
     * getString tries to load again.
     */
    private ConcurrentHashMap<String, ?> mMap;

    private LanguageReader(){
    }

    /**
     * Only read while loading, so calling this after mMap is cached has no effect until clear().
     */
    public void setPath(String language){
        this.gameLanguage = language;
    }

    private static final LanguageReader INSTANCE = new LanguageReader();

    public static final LanguageReader getInstance(){
        return INSTANCE;
    }

    public void clear(){
        this.mLanguage="";
        this.mCountry="";
        this.mMap=null;
    }

    public String getString(Context context, String key){
        try {
            // Once loaded, a missing key returns null here rather than the empty string.
            if(mMap!=null){
                return (String) mMap.get(key);
            }

            if(TextUtils.isEmpty(mLanguage)){
               loadLocalLanguage(context);
            }

            mMap = readFromAsset(context);

            String resultStr = "";

            if(mMap!=null){
                resultStr = (String) mMap.get(key);
            }

            return resultStr;

        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据本地系统设置的的语言信息返回对应的提示文件，例如返回en或zh_cn或zh_tw
     */
    private void loadLocalLanguage(Context context){
        try {
            // Set first so that if reading the locale throws, mLanguage is still non-empty and
            // loading falls back to the English file name.
            mLanguage=DEFAULT_LANGUAGE;

            Resources res=context.getResources();
            Locale localLanguage=res.getConfiguration().locale;
            String language=localLanguage.getLanguage();
            if(!TextUtils.isEmpty(language)){
                mLanguage=language.toLowerCase();
            }
            String country=localLanguage.getCountry();
            if(!TextUtils.isEmpty(country)){
                mCountry=country.toLowerCase();
            }

            BCoreLog.d("系统语言参数, DisplayName = " + localLanguage.getDisplayName() +
                            " ,Language = " + localLanguage.getLanguage() +
                            " ,Country = " + localLanguage.getCountry());
            //通过显示语言类型区分中文是繁体还是简体
            if(!TextUtils.isEmpty(localLanguage.getDisplayName()) && localLanguage.getDisplayName().contains("简体中文")){
                mCountry = "cn";
            }
            if(!TextUtils.isEmpty(localLanguage.getDisplayName()) && localLanguage.getDisplayName().contains("繁體中文")){
                mCountry = "tw";
            }

            BCoreLog.d("语言 = " + mLanguage + " ,地区 = " + mCountry);
        } catch (Exception e) {
            BCoreLog.d("获取语言异常:" + e.getMessage());
        }
    }


    private ConcurrentHashMap<String, ?> readFromAsset(Context mContext){
        InputStream mInputStream=getStreamFromAsset(mContext);
        ConcurrentHashMap<String, ?> mResult=null;
        try {
            // A parse exception is printed and swallowed, leaving mResult null, so getString
            // returns the empty string and reloads on its next call.
            mResult=readXml(mInputStream);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    private ConcurrentHashMap<String, ?> readXml(InputStream mInputStream) throws XmlPullParserException,IOException{
        return XmlUtils.readMapXml(mInputStream);
    }

    private InputStream getStreamFromAsset(Context mContext){

		//如果游戏主动设置了语言，则优先使用游戏的语言
        if(!TextUtils.isEmpty(gameLanguage)){
          mLanguage = gameLanguage;
          mCountry = "";
          BCoreLog.d("游戏设置的语言 = " + mLanguage);
        }

        AssetManager assetManager=mContext.getAssets();

		//有地区时优先加载带地区的语言文件，获取不到再只按语言加载
        if(!TextUtils.isEmpty(mCountry)){
            StringBuilder sbName=new StringBuilder();
            sbName.append("googlestring/");
            sbName.append(String.format("google_strings_%s.xml",mLanguage+"_"+mCountry));
            BCoreLog.d("谷歌提示语言文件name = " + sbName.toString());
            InputStream mInputStream=null;
            try {
                mInputStream=assetManager.open(sbName.toString());
                return mInputStream;
            } catch (Exception e) {
                BCoreLog.d("解析谷歌提示语言文件 " + sbName.toString() + " 出错 = " + e.getMessage());
            }
        }

        StringBuilder sbName=new StringBuilder();
        sbName.append("googlestring/");
        sbName.append(String.format("google_strings_%s.xml",mLanguage));

        InputStream mInputStream=null;
        try {
            mInputStream=assetManager.open(sbName.toString());
            return mInputStream;
        } catch (Exception e) {
            BCoreLog.d("解析谷歌提示语言文件 " + sbName.toString() + " 出错 = " + e.getMessage());
        }

		//如果设置的语言也找不到，只能加载默认的英文提示文件
        StringBuilder sbNameDefault=new StringBuilder();
        // Resetting mLanguage here keeps the English choice until clear() or a game-set language
        // replaces it.
        mLanguage = DEFAULT_LANGUAGE;
        mCountry = "";
        sbNameDefault.append("googlestring/");
        sbNameDefault.append(String.format("google_strings_%s.xml",mLanguage));
        InputStream mInputStreamDefault=null;
        try {
            mInputStreamDefault=assetManager.open(sbNameDefault.toString());
            return mInputStreamDefault;
        } catch (Exception e) {
            BCoreLog.d("解析谷歌提示语言文件 " + sbNameDefault.toString() + " 出错 = " + e.getMessage());
        }

        return null;
    }
}
