/*
 * Wraps one UMeng social service to share text, an image and a link. The constructor keeps the
 * context and sets default text and image on the service. AddWeixinAndCircleShare registers WeChat
 * chat and Moments handlers and gives each its own content. OpenShare then removes two platforms
 * and opens the share panel, so the context must be an Activity.
 */
package cn.com.vellera.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMengShare {
    /**
     * Single service looked up by this descriptor string; every content and config call in this
     * class goes through it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    String appID = "YOUR_WEIXIN_APP_ID"; //微信appID
    String appSecret = "YOUR_WEIXIN_APP_SECRET"; //微信secret
    private Context mcontext;
    /**
     * The context is later cast to Activity in OpenShare. imgUrl is wrapped in a UMImage as the
     * default media.
     */
    public UMengShare(Context context,String content,String imgUrl){
        mcontext = context;
        initUmengShareContent(content,imgUrl);
    }

    private void initUmengShareContent(String content,String imgUrl) {
        mController.setShareContent(content);
        mController.setShareMedia(new UMImage(mcontext, imgUrl));

    }


    /**
     * The WeChat handlers are registered only here, so call this before OpenShare for chat and
     * Moments to be set up.
     */
    public void AddWeixinAndCircleShare(String content,String title,String targetUrl,String imgUrl){
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mcontext, appID, appSecret);
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mcontext, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(targetUrl);
        weixinContent.setShareImage(new UMImage(mcontext, imgUrl));
        // Chat content carries its own title and link, separate from the default text set in the
        // constructor.
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(new UMImage(mcontext, imgUrl));
        circleMedia.setTargetUrl(targetUrl);
        mController.setShareMedia(circleMedia);

    }

    public void RemoveSharePlatform() {

    }

    public void OpenShare(){
        // Renren and Douban are removed from the config each time, just before the panel opens.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        //弹出分享对话框
        mController.openShare((Activity) mcontext, false);

    }


}
