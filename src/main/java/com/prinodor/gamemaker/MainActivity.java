/*
 * Drives one screen through three panels: login, the bundled opening video, and a text panel with
 * replay, community link and questionnaire actions. onCreate starts MelleRel initialisation and
 * the video, and wires the buttons. The init reply reaches mMelleRelListener, whose call to
 * init(result) sets isInit, and the login tap invokes GuestLogin only once isInit is true. A
 * successful GuestLogin reply hides the login panel, shows the video panel and reports a
 * create-role event. Skipping or finishing the video swaps in the text panel, and replay swaps
 * back. The lifecycle overrides after onCreate pass each event to MelleRel.lifecycle after the
 * superclass call.
 */
package com.prinodor.gamemaker;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.mellerel.openapi.OnMelleRelListener;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.h5sdklib.WebActivity.H5SDK;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private RelativeLayout rr_login,rr_video,rr_text;
    private LinearLayout ll_play,ll_discord;
    private VideoView vv;
    private TextView tv_login,tv_skip,tv_text,tv_questionnaire;
    /**
     * Base questionnaire address. The questionnaire tap appends checkLanguage()'s "&lang_key=..."
     * suffix directly, so this value must already contain a query string.
     */
    private String urlString="https://survey.example/route?data=1852";
    /**
     * Community link opened with a generic VIEW intent, so the system picks whichever app handles
     * it.
     */
    private String discord = "https://discord.gg/example";
    private String TAG = "SGAME";
    int count=1;

    /**
     * Written only by init(result) from the MelleRel callback; until then login taps just log and
     * do nothing.
     */
    private boolean isInit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 隐藏底部虚拟导航栏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Assigning the field replaces any other system UI flags with hide-navigation alone; the
        // change takes effect through setAttributes below.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);

        // 隐藏顶部
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager. LayoutParams.FLAG_FULLSCREEN);

        // Init is asynchronous: the result arrives in mMelleRelListener, which is why isInit
        // starts false.
        MelleRel.init(this, mMelleRelListener);

        // createFromAsset needs the font file under assets/fonts; the one typeface is shared by
        // the login, questionnaire and tip texts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceHanSerifCN-Heavy.otf");
        vv=findViewById(R.id.vv);
        tv_skip=findViewById(R.id.tv_skip);
        rr_video=findViewById(R.id.rr_video);
        tv_login=findViewById(R.id.tv_login);
        rr_login=findViewById(R.id.rr_login);
        tv_skip=findViewById(R.id.tv_skip);
        tv_text=findViewById(R.id.tv_text);
        rr_text=findViewById(R.id.rr_text);
        ll_play=findViewById(R.id.ll_play);
        ll_discord=findViewById(R.id.ll_discord);
        rr_text.setVisibility(View.GONE);

        tv_questionnaire=findViewById(R.id.tv_questionnaire);

        tv_login.setTypeface(typeface);
        tv_questionnaire.setTypeface(typeface);
        tv_text.setTypeface(typeface);
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.openings;

        vv.setVideoURI(Uri.parse(uri));

        count=1;
        // The string id is looked up by name at run time. getIdentifier returns 0 when no "tips1"
        // string exists, and setText then throws Resources.NotFoundException.
        tv_text.setText(getResources().getIdentifier("tips1", "string", getPackageName()));
        // Playback is requested here in onCreate, independent of login; VideoView begins once the
        // media is prepared.
        if (!vv.isPlaying()) {
            vv.start();
        }
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isInit guards the call because MelleRel.init answers asynchronously and may not
                // have succeeded yet.
                if(isInit){
                    // No result is returned here. The listener treats a later
                    // platform/otherFunction reply whose otherFuncName is GuestLogin as the login
                    // outcome.
                    MelleRel.invoke("platform", "GuestLogin", null);
                }else{
                    Log.d(TAG, "游戏未初始化");
                }
            }
        });

        //跳过视频
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while isPlaying() is true, so a tap before the video has started or
                // after it has stopped leaves the panels unchanged.
                if (vv != null && vv.isPlaying()) {
                    vv.stopPlayback();
                    vv.setVisibility(View.GONE);
                    tv_skip.setVisibility(View.GONE);
                    rr_video.setVisibility(View.GONE);
                    rr_text.setVisibility(View.VISIBLE);
                }
            }
        });

        //视频播放完之后
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Same panel swap as the skip handler. ll_play's handler reverses it, so the three
                // must change together.
                vv.stopPlayback();
                vv.setVisibility(View.GONE);
                tv_skip.setVisibility(View.GONE);
                rr_video.setVisibility(View.GONE);
                rr_text.setVisibility(View.VISIBLE);

            }
        });

        //重新播放
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay is ignored while the video is still running. Otherwise it rewinds to 0,
                // restores the video panel and hides the text panel before start().
                if (vv != null && !vv.isPlaying())
                {
                    vv.seekTo(0);
                    vv.setVisibility(View.VISIBLE);
                    tv_skip.setVisibility(View.VISIBLE);
                    rr_video.setVisibility(View.VISIBLE);
                    rr_text.setVisibility(View.GONE);
                    vv.start();
                    count=1;
                }
            }
        });

        //discord
        ll_discord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //打开discord
                Intent intent = new Intent();
                // "android.intent.action.VIEW" is Intent.ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no installed app handles the link.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(discord));
                startActivity(intent);
            }
        });


        // The empty listener still makes the panel clickable, so taps on its background are
        // consumed rather than passed to views behind it.
        rr_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        //留言
        tv_questionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开h5
                Map<String, String> h5Params = new HashMap<>();
                // These entries and the URL go to H5SDK.open together; the last four keys carry
                // empty strings.
                h5Params.put("ticket", "ticketString");
                h5Params.put("gameId", "gameIdString");
                h5Params.put("opId", "opIdString");
                h5Params.put("vipGrade", "vipGradeString");
                h5Params.put("serverId", "serverIdString");
                h5Params.put("serverName", "serverNameString");
                h5Params.put("roleId", "roleIdString");
                h5Params.put("roleName", "roleNameString");
                h5Params.put("level", "levelString");
                h5Params.put("mobAppKey", "");
                h5Params.put("mobAppSecret", "");
                h5Params.put("cache_policy", "");
                h5Params.put("extend", "");

                // Example: with a French locale the page opens at urlString + "&lang_key=fr-fr".
                String url = urlString+checkLanguage();
                Log.d(TAG, "h5： "+ url);
                H5SDK.getInstance().open(h5Params,url,MainActivity.this);


                //发送进入问卷调查页面信息
                Map<String, String> value = new HashMap<>();
                value.put("event_id", "ad_opensurvey");
                value.put("event_value", "");
                MelleRel.invoke("advert", "track", value);
            }
        });


    }

//当前语言
    private String checkLanguage() {

        // Fallback for any language not listed, e.g. "de" gives "en-us". Korean and Japanese map
        // to "kr-kr" and "jp-jp" rather than to their language codes.
        String langKey = "en-us";
        String language = getResources().getConfiguration().locale.getLanguage();
        switch (language) {
            case "zh":
                langKey = "zh-zh";
                break;
            case "en":
                langKey = "en-us";
                break;
            case "fr":
                langKey = "fr-fr";
                break;
            case "pt":
                langKey = "pt-pt";
                break;
            case "ko":
                langKey = "kr-kr";
                break;
            case "ja":
                langKey = "jp-jp";
                break;
            case "th":
                langKey = "th-th";
                break;
        }
        return "&lang_key=" + langKey;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // MelleRel is told of the pause first, then the video is paused where the player allows
        // it.
        MelleRel.lifecycle.onPause();
        if (vv != null&&vv.canPause()) {
            vv.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MelleRel.lifecycle.onResume();
        // canPause doubles as the check here; start() continues from the position where onPause
        // paused.
        if (vv != null&&vv.canPause()) {
            vv.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MelleRel.lifecycle.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MelleRel.lifecycle.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MelleRel.lifecycle.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MelleRel.lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MelleRel.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MelleRel.lifecycle.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MelleRel.lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MelleRel.lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MelleRel.lifecycle.onDestroy();
    }
    /**
     * SuperSDK消息回调监听
     */
    private OnMelleRelListener mMelleRelListener = new OnMelleRelListener() {
        // The field initialiser runs when the activity is constructed, before onCreate, so
        // MelleRel.init receives a non-null listener. Every reply is logged, but only
        // platform/init and platform/otherFunction are acted on.
        @Override
        public void onMelleRel(String moduleName, String funcName, String result) {
            Log.d(TAG, "moduleName：" + moduleName + "\nfuncName：" + funcName + "\nresult：" + result);
            if ("platform".equals(moduleName) && "init".equals(funcName)) {
                init(result);
            } else if ("platform".equals(moduleName) && "otherFunction".equals(funcName)) {
                //code=1表示成功
                JSONObject response = JsonUtils.parseObject(result);
                // Only code 1 counts as success; any other otherFunction reply is dropped after
                // the log line above.
                int code = response.getIntValue("code");
                if (code == 1) {
                    JSONObject data = response.getJSONObject("data");
                    String otherFuncName = data.getString("otherFuncName");
                    // parameters is itself JSON text, parsed again below with org.json and
                    // expected to look like {"userinfo":{"user_id":...}}.
                    String parameters = data.getString("parameters");

                    try {
                        org.json.JSONObject parametersJson = new org.json.JSONObject(parameters);
                        org.json.JSONObject userInfo = parametersJson.getJSONObject("userinfo");
                        //获取userId
                        String userId = userInfo.getString("user_id");
                        Log.d(TAG, "onMelleRel: " + userId);
                        // user_id is read before otherFuncName is checked, so any otherFunction
                        // reply without userinfo ends in the catch, GuestLogin or not.
                        if ("GuestLogin".equals(otherFuncName)) {
                            //登录成功
                            rr_login.setVisibility(View.GONE);
                            rr_video.setVisibility(View.VISIBLE);


                            //上报创角事件
                            Map<String, String> maps = new HashMap<>();
                            maps.put("event_id", "ad_createrole");
                            // event_value joins the fixed prefix and the user id with "_": user id
                            // "42" gives "0060015_42".
                            maps.put("event_value", "0060015" + "_" + userId);
                            MelleRel.invoke("advert", "track", maps);
                        }
                    } catch (Exception e) {
                        // On any parse failure the login panel stays visible and no create-role
                        // event is sent.
                        e.printStackTrace();
                    }

                }
            }
        }
    };


    /**
     * 处理初始化结果，首次启动应用时上报初始化完成
     *
     * @param result 初始化返回的Json数据
     */
    private void init(String result) {
        // 解析初始化成功后返回的Json数据
        JSONObject response = JsonUtils.parseObject(result);
        int code = response.getIntValue("code");
        if (code == 1) {
            Log.d("mellerel", "初始化成功");
            //数据上报
            if (!PreferenceTools.getBoolean(this, "hasReportFirst")) {
                //初始化完成(首次启动应用)
                Map<String, String> map = new HashMap<>();
                map.put("event_id", "ad_open");
                map.put("event_value", "");
                MelleRel.invoke("advert", "track", map);

                PreferenceTools.saveBoolean(this, "hasReportFirst", true);
            }
            //初始化成功
            isInit = true;
        } else {
            // msg is only logged and not shown to the user. isInit stays false, so login taps keep
            // only logging.
            String msg = response.getString("msg");
            isInit = false;
            Log.d("mellerel", "初始化失败，请重启游戏：" + code + ", " + msg);
        }
    }



}
