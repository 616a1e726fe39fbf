// Stand-in for the Tencent GDT SDK: the state and behaviour its ad objects share (load, price, expiry,
// rendering as a plain view, clicks, download confirmation, bid notifications).
package com.qq.e.comm.pi;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdCore implements LADI {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** A loaded ad stays valid for 30 minutes (elapsedRealtime base). */
    static final long VALID_MS = 30 * 60 * 1000L;

    public final String posId;
    public LoadAdParams params;
    public DownloadConfirmListener confirm;
    public boolean loaded;
    public boolean shown;
    public long expireAt;
    private int ecpm;
    private final Map<String, Object> extra = new HashMap<>();

    public AdCore(String posId) {
        this.posId = posId;
    }

    public interface Result {
        /** error is null when the load filled. */
        void done(AdError error);
    }

    /**
     * Loads asynchronously on the main thread: an empty or blank position id gets no fill; otherwise the
     * ad fills with the price the position id asks for ("price=N", as the other stand-ins), else the
     * one carried by the load params (dev extra "bidFloor", 0 without it).
     */
    public void load(final Result result) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(posId) || posId.trim().isEmpty()) {
                result.done(new AdError(5004, "no ad fill, 详细码：102006"));
            } else {
                fill();
                result.done(null);
            }
        });
    }

    public void fill() {
        Map<String, String> dev = params != null ? params.getDevExtra() : null;
        String floor = dev != null ? dev.get("bidFloor") : null;
        Matcher asked = Pattern.compile("price=(\\d+)").matcher(posId);
        ecpm = asked.find() ? Integer.parseInt(asked.group(1)) : TextUtils.isEmpty(floor) ? 0 : (int) Double.parseDouble(floor);
        loaded = true;
        expireAt = SystemClock.elapsedRealtime() + VALID_MS;
        extra.put("request_id", UUID.randomUUID().toString());
    }

    public boolean isValid() {
        return loaded && SystemClock.elapsedRealtime() < expireAt;
    }

    /**
     * Renders the ad as a plain view filling the parent: a click on it is an ad click, a click on
     * its close mark removes it and runs close (if any).
     */
    public View render(final ViewGroup parent, final Runnable click, final Runnable close) {
        Context context = parent.getContext();
        final FrameLayout ad = new FrameLayout(context);
        TextView mark = new TextView(context);
        mark.setText("×");
        ad.addView(mark, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        ad.setOnClickListener(v -> {
            click.run();
            confirmDownload(v.getContext());
        });
        mark.setOnClickListener(v -> {
            parent.removeView(ad);
            if (close != null) {
                close.run();
            }
        });
        parent.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        return ad;
    }

    /** Every stand-in ad is an app ad: a click asks the confirm listener, if one is set. */
    public void confirmDownload(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (confirm != null && context instanceof Activity) {
            confirm.onDownloadConfirm((Activity) context, 0, "app info of " + posId, new DownloadConfirmCallBack() {
                @Override
                public void onConfirm() {
                    Log.i("GDT", "download confirmed " + posId);
                }

                @Override
                public void onCancel() {
                    Log.i("GDT", "download cancelled " + posId);
                }
            });
        }
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        confirm = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
        this.params = params;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public void setBidECPM(int price) {
        Log.i("GDT", "setBidECPM " + posId + " " + price);
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        Log.i("GDT", "sendWinNotification " + posId + " " + map);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        Log.i("GDT", "sendLossNotification " + posId + " " + map);
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return extra;
    }
}
