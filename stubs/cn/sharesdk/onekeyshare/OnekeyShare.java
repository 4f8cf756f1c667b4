// Stands for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): no other app or share platform is reachable here,
// so show() never shares; it reports the platform missing through the callback's onError.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String platform = "";
    private PlatformActionListener callback;

    /**
     * Here this setter, like the other settings with empty bodies, drops its argument. OnekeyShare
     * keeps these values as the share's parameters.
     */
    public void setTitle(String title) { }

    public void setTitleUrl(String url) { }

    public void setText(String text) { }

    public void setUrl(String url) { }

    public void setVenueName(String name) { }

    public void setVenueDescription(String description) { }

    public void setSilent(boolean silent) { }

    public void setViewToShare(View view) { }

    public void setTheme(OnekeyShareTheme theme) { }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setDialogMode(boolean on) { }

    public void addHiddenPlatform(String platform) { }

    public void setInstallUrl(String url) { }

    public void setExecuteUrl(String url) { }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        if (callback != null) {
            callback.onError(new Platform(platform), Platform.ACTION_SHARE,
                    new IllegalStateException("share platform " + platform + " is not available"));
        }
    }
}
