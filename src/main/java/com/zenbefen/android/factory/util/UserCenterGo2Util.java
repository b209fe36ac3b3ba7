/*
 * Routes a user-center link string to the screen it names. goBuiltInLink first works out a module
 * sign into the static usersign, then uses param as the link when link is empty. It then tests the
 * link against a fixed chain of substring or equality checks, and the first match wins. Many
 * branches need Variable.SETTING_USER_TOKEN. When the token is empty, they register the context
 * with LoginUtil, start login, open the target screen in onLoginSuccess and then unregister. A
 * link that matches nothing is handed to Go2Util.goTo.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

public class UserCenterGo2Util {

    private static final String TAG = "UserCenterGo2Util";
    /**
     * The module sign used by every branch. It is static and is only reassigned when param is
     * non-empty, so an empty param keeps the sign from the previous call. It becomes "mine" if
     * that sign is empty too.
     */
    private static String usersign;

    /**
     * param carries the module sign and may also serve as the link. bundle can override the sign
     * and is passed on only by the "applyadmission" branch. Returns without navigating when both
     * link and param are empty.
     */
    public static void goBuiltInLink(final Context c, String param, String link, Bundle bundle) {

        if (!TextUtils.isEmpty(param)) {
            //判断传来的sign是否包含"/"
            if (param.contains("/")) {
                // Only the part before the first slash is kept. For example, param
                // "usercenter/Scan" gives the sign "usercenter".
                usersign = param.split("/")[0];
            } else {
                // A non-null bundle wins over param even when param is non-empty. For example,
                // param "mymodule" with a bundle that has no "sign" key gives "mine", not
                // "mymodule".
                if(bundle != null){ //如果bundle不为null的话就优先使用bundle中的sign作为跳转
                    usersign = bundle.getString("sign");
                    if(TextUtils.isEmpty(usersign)) {
                        usersign = "mine";
                    }
                }else{
                    usersign = param;
                }
            }

        }
        // Covers an empty param on the first call, when there is no earlier sign to reuse.
        if(TextUtils.isEmpty(usersign)) {
            usersign = "mine";
        }

        // Lets a caller pass the whole target in param. For example, param "duihuan" with a null
        // link gives the link "duihuan".
        if (Util.isEmpty(link)) {
            link = param;
        }

        if (Util.isEmpty(link)) {
            return;
        }

        // Most checks are substring tests taken in order, so earlier branches shadow later ones.
        // For example, "my/Scan/message" opens the scanner, not messages.
        if(link.contains("RightSlideList")){
            Go2Util.gotoRightSlideList(c);
        }else if(link.startsWith("qrScanList")||link.contains("my/Scan")){
            LogUtil.i( TAG,"go scanning");
            Go2Util.gotoEWM(c);
        }else if(link.contains("duihuan")){
            // The credits shop address comes from the baseset configuration. It is passed both as
            // the goTo url and inside the bundle, together with the mall title.
            String duihuanUrl= ConfigureUtils.getUrl( ConfigureUtils.baseset_map,"creditsshopurl");
            Bundle bundle1=new Bundle();
            bundle1.putString("url",duihuanUrl);
            bundle1.putSerializable("title",Util.getString(R.string.score_mall));
            Go2Util.goTo( c,"",duihuanUrl,"",bundle1 ) ;
        }else if(link.contains("yijian")){

            // Reads the feedback address from the "api" entry of the current module's
            // configuration. Nothing opens when that address is empty.
            Map<String,String> apis = ConfigureUtils.toMap( (String) ConfigureUtils.getModuleData( usersign ).get( "api" ) );
            String url= ConfigureUtils.getMultiValue( apis,"feedback_mobile","" );
            if(!TextUtils.isEmpty( url )){
                Go2Util.goTo( c,"",url,null,null );
            }
        }else if(link.contains("message")){
            Go2Util.startDetailActivity( c,usersign,"UserMessage",null,null );

        }else if(param != null && param.contains("search") && !link.startsWith("http://")){

            Go2Util.goTo( c, Go2Util.join( SolidifyData.search,"",null ),SolidifyData.search + "#","",null);

        }else  if(link.contains("renwu")){
            // The listener is registered before goLogin and unregistered only inside
            // onLoginSuccess, after the target screen has been started.
            if( TextUtils.isEmpty( Variable.SETTING_USER_TOKEN)){
                LoginUtil.getInstance( c ).register( c );
                LoginUtil.getInstance( c ).goLogin( usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        Go2Util.startDetailActivity( c,usersign,"MyMission",null,null );
                        LoginUtil.getInstance( c ).unregister( c );
                    }

                } );
            }else{
                Go2Util.startDetailActivity( c,usersign,"MyMission",null,null );
            }

        }else if(link.contains("myComment")){
            if( TextUtils.isEmpty( Variable.SETTING_USER_TOKEN )){

                LoginUtil.getInstance( c ).register( c );
                LoginUtil.getInstance( c ).goLogin( usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        Go2Util.startDetailActivity( c,usersign,"ModUserCenterDefaultMyComment",null,null );
                        LoginUtil.getInstance( c ).unregister( c );
                    }
                } );
            }else{
                Go2Util.startDetailActivity( c,usersign,"ModUserCenterDefaultMyComment",null,null );
            }
        }else if(link.contains("jifen")){
            if( TextUtils.isEmpty( Variable.SETTING_USER_TOKEN )) {

                LoginUtil.getInstance( c ).register( c );
                LoginUtil.getInstance( c ).goLogin( usersign, new ILoginListener() {

                    @Override
                    public void onLoginSuccess(Context context) {

                        Go2Util.startDetailActivity( c,usersign,"JiFenCenter",null,null );
                        LoginUtil.getInstance( c ).unregister( c );
                    }
                } );
            }else {
                Go2Util.startDetailActivity( c,usersign,"JiFenCenter",null,null );
            }

        }else if(link.contains("meitu")){
            // The today-image page opens only when an "AD_IMG" value is cached in shared
            // preferences. Otherwise a no-ad toast is shown.
            if( TextUtils.isEmpty(  SharedPreferenceService.getInstance( c ).get( "AD_IMG","" )) ){
                Go2Util.showToast( c,c.getResources().getString(com.zenbefen.android.factory.usercenter.R.string.no_ad ));

            }else{

                Go2Util.goTo( c, Go2Util.join( usersign,"TodayImg",null),"","",null );
            }

        }else if(link.contains("browseHistory")){

            Go2Util.startDetailActivity( c,usersign,"BrowseHistory",null,null );

        }else if (TextUtils.equals("mycache",link)){
            // "mycache" and "applyadmission" are the two exact-equality checks. Longer links that
            // contain these words do not match them.
            Go2Util.startDetailActivity( c,usersign,"HGVideoCache",null,null );
        }else if (link.contains("collect")){
            Go2Util.startDetailActivity( c
                    ,usersign
                    ,"ModUserCenterDefaultFavorite"
                    , null
                    , null);
        }
        else if(link.contains("EnterApply")){
            Go2Util.startDetailActivity(c,usersign,"ModUserCenterEnterApply",null,null);
        }
//        模块化邀请
        else if (link.contains("invitationCode")){
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign,new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        Go2Util.startDetailActivity(c, usersign, "InvitePersonNew", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            }else {

                Go2Util.startDetailActivity(c, usersign, "InvitePersonNew", null, null);
            }
        }
        else if(link.contains(Constants.guanzhu)){

            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign,new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        Go2Util.startDetailActivity(c,usersign,"ModXingXiuFollowsAnchor",null,null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            }else {

                Go2Util.startDetailActivity(c,usersign,"ModXingXiuFollowsAnchor",null,null);
            }

        }else if(link.contains(Constants.songli)){

            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign,new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        Go2Util.startDetailActivity(c,usersign,"ModXingXiuSendGift",null,null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            }else {

                Go2Util.startDetailActivity(c,usersign,"ModXingXiuSendGift",null,null);
            }

        }else if(link.contains(Constants.xxFecharge)){
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign,new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        Go2Util.startDetailActivity(c,usersign,"ModUserCenterRechargeDialog",null,null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            }else {

                Go2Util.startDetailActivity(c,usersign,"ModUserCenterRechargeDialog",null,null);
            }


        }else if (link.contains("bindHarves")){
            if( TextUtils.isEmpty( Variable.SETTING_USER_TOKEN) ){
                LoginUtil.getInstance( c ).register( c );
                LoginUtil.getInstance( c ).goLogin( usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        // The choice of screen is made when login succeeds, using whatever
                        // mauthorityList holds at that moment. A non-empty list opens the validate
                        // screen; a null or empty list opens the harvest dialog.
                        if(ConfigureUtils.mauthorityList!=null&& ConfigureUtils.mauthorityList.size()>0){
                            Go2Util.startDetailActivity( c,usersign,"ModUserCenterHarvestValidate",null,null );
                        }else{
                            Go2Util.startDetailActivity( c,usersign,"ModUserCenterHarvestDialog",null,null );
                        }
                        LoginUtil.getInstance( c ).unregister( c );
                    }
                } );
            }else{
                if(ConfigureUtils.mauthorityList!=null&& ConfigureUtils.mauthorityList.size()>0){
                    Go2Util.startDetailActivity( c,usersign,"ModUserCenterHarvestValidate",null,null );
                }else{
                    Go2Util.startDetailActivity( c,usersign,"ModUserCenterHarvestDialog",null,null );
                }
            }


        }else if(TextUtils.equals("applyadmission",link)){
            // Forwards the caller's bundle, which may be null, to the detail screen.
            Go2Util.startDetailActivity( c,usersign,"ModUserCenterApplyAdmission",null,bundle );
        }

        else{
            // The fallback passes the raw param, not the resolved usersign, as the first goTo
            // argument.
            Go2Util.goTo( c,param,link,"",null );
        }
    }
}
