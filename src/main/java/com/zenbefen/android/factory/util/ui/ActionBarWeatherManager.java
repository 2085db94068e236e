/*
 * Builds the weather widget shown in the action bar and fills it from one of two weather sources.
 * getWeatherView reads the cloud-weather flag from the global config and the style from the module
 * data, inflates the matching layout out of four, then initView binds the views and click
 * listeners and starts the first load. Each load goes through WeatherProcessor with a Handler
 * whose callback updates the views and sets weatherIsLoad. A click retries the load while that
 * flag is false and opens the weather page once it is true. getWeatherView must run before any
 * other method, because they all use weatherLayout and the view fields it sets.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;
import java.util.Map;

public class ActionBarWeatherManager {

    /**
     * Chooses both the layout family and which WeatherProcessor call is used to load data.
     */
    private boolean isCloudServicesWeather = false;//是否是集团接口获取方式
    private View weatherLayout;
    /**
     * Set true once a success message has been handled. Both loaders return at once while it is
     * true, so after a success no more requests are made and clicks navigate instead.
     */
    private boolean weatherIsLoad = false;
    /**
     * In cloud mode weather_icon_tv is bound, and in normal mode weather_icon_iv is bound; the
     * other one stays null, which is why the handlers check for null before using them.
     */
    private TextView weather_info;
    private ImageView weather_icon_iv;
    private TextView weather_icon_tv;
    /**
     * Style 1 picks the style1 layouts and, in cloud mode, shows the current temperature instead
     * of the day's range.
     */
    private int weatherViewStyle;//天气样式，1代表单行天气样式

    public View getWeatherView(final Context context, Map<String, String> module_data) {
        isCloudServicesWeather = ConvertUtils.toBoolean(
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isCloudServicesWeather", ""));
        weatherViewStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/weatherViewStyle", "0"));
        int weatherId = R.layout.nav_weather_layout_normal;
        // For example, style 1 with cloud weather inflates nav_weather_layout_cloud_style1, and
        // style 0 without cloud weather inflates nav_weather_layout_normal.
        if (weatherViewStyle == 1) {
            weatherId = isCloudServicesWeather ? R.layout.nav_weather_layout_cloud_style1
                    : R.layout.nav_weather_layout_normal_style1;
        } else {
            weatherId =
                    isCloudServicesWeather ? R.layout.nav_weather_layout_cloud : R.layout.nav_weather_layout_normal;
        }

        // The layout is inflated with a null parent, so its root layout params are not applied
        // until a caller adds it to a parent.
        weatherLayout = LayoutInflater.from(context).inflate(weatherId, null);
        initView(context, module_data);

        return weatherLayout;
    }

    private void initView(final Context context, Map<String, String> module_data) {

        // normalColor takes the module's navBarTitleColor, falling back to the global config value
        // and then to white, and is used only in normal mode; fontColor comes from the global
        // config only and is used only in cloud mode.
        int normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        int fontColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/weatherFontTextColor", "#ffffff");
        weather_info = (TextView) weatherLayout.findViewById(R.id.weather_info);
        // 集团天气接口
        if (isCloudServicesWeather) {
            // In cloud mode the weather_icon id is a TextView, and its text is drawn with this
            // icon font. The glyph codes set by the handler are only shown correctly through this
            // typeface.
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/weathericons-regular-webfont.ttf");
            weather_icon_tv = (TextView) weatherLayout.findViewById(R.id.weather_icon);
            weather_icon_tv.setTypeface(type);
            weather_icon_tv.setTextColor(fontColor);
            weather_info.setTextColor(fontColor);
            // The icon gets its own copy of the retry-or-open listener because a clickable child
            // consumes its own taps before the parent layout's listener can see them.
            weather_icon_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (!weatherIsLoad) {
                        loadWeatherInfo(context);
                    } else {
                        Go2Util.goTo(context, "", "weather", "", null);
                    }
                }
            });
        } else {
            weather_icon_iv = (ImageView) weatherLayout.findViewById(R.id.weather_icon);
            weather_info.setTextColor(normalColor);
        }
        setListener(context);
        // The first load starts as soon as the views are bound, so the widget fills itself without
        // a click.
        loadWeatherInfo(context);
    }

    private void setListener(final Context context) {
        weatherLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //判断天气是否已加载成功
                if (!weatherIsLoad) {
                    loadWeatherInfo(context);
                } else {
                    Go2Util.goTo(context, "", "weather", "", null);
                }
            }
        });
    }

    public boolean isWeatherIsLoad() {
        return weatherIsLoad;
    }

    /**
     * Callers can use this to trigger a reload, but it does nothing once the data has loaded,
     * because each branch checks weatherIsLoad.
     */
    public void loadWeatherInfo(Context mContext) {
        // 集团天气接口
        if (isCloudServicesWeather) {
            getWeatherCloudInfo(mContext);
        } else {
            getWeatherInfo(mContext);
        }


    }

    private void getWeatherInfo(final Context context) {
        if (!weatherIsLoad) {
            WeatherProcessor weatherProcessor = new WeatherProcessor();
            // A Handler built without a Looper binds to the calling thread's looper, so this must
            // be called on a thread that has one, such as the main thread, for the view updates to
            // run there.
            weatherProcessor.getWeather(context, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 1、3：拿到天气数据；2：获取失败
                    switch (msg.what) {
                        // The values 1 and 3 carry data and 2 signals failure; any other value is
                        // ignored and leaves weatherIsLoad unchanged.
                        case 1:
                        case 3:
                            // A null payload keeps the flag false, so the next click retries the
                            // request instead of navigating.
                            if (msg.obj == null) {
                                weatherIsLoad = false;
                                return;
                            }
                            // An empty list leaves the views untouched, but the flag below is
                            // still set true.
                            List<WeatherBean> list = (List<WeatherBean>) msg.obj;
                            if (list != null && list.size() > 0) {
                                WeatherBean bean = list.get(0);
                                if (weather_icon_tv != null) {
                                    String weatherStr = bean.getWeather_font();
                                    if (TextUtils.isEmpty(weatherStr)) {
                                        weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                    } else {
                                        // The hex code is wrapped into an HTML numeric character
                                        // reference, so a code "abcd" becomes "&#xabcd;", one
                                        // character drawn in the icon font; an empty code falls
                                        // back to the fixed default glyph.
                                        weather_icon_tv.setText(Html.fromHtml("&#x" + weatherStr + ";"));
                                    }
                                }

                                if (weather_icon_iv != null && bean.getImage_url_list() != null
                                        && bean.getImage_url_list().size() > 0) {
                                    ImageLoaderUtil.loadingImg(context, bean.getImage_url_list().get(0),
                                            weather_icon_iv, R.drawable.icon_weather);
                                }

                                // A current temperature of "25" shows as "25 ℃"; without one, the
                                // temperature range string is shown as it is.
                                if (!TextUtils.isEmpty(bean.getCur_temp())) {
                                    weather_info.setText(bean.getCur_temp() + " ℃");
                                } else {
                                    weather_info.setText(bean.getTemp_range());
                                }
                            }
                            weatherIsLoad = true;
                            break;
                        case 2:
                            weatherIsLoad = false;
                            break;
                    }

                }
            });
        }
    }

    private void getWeatherCloudInfo(Context mContext) {
        if (!weatherIsLoad) {
            WeatherProcessor weatherProcessor = new WeatherProcessor();
            weatherProcessor.getCloudWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 1、3：拿到天气数据；2：获取失败
                    switch (msg.what) {
                        case 1:
                        case 3:
                            if (msg.obj == null) {
                                weatherIsLoad = false;
                                // Unlike the normal loader, a null payload here resets the widget
                                // to the default glyph and the "unknown" text. weather_icon_tv is
                                // bound in cloud mode, so it can be used without a check.
                                weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                weather_info.setText(Util.getString(R.string.unknow));
                                return;
                            }
                            WeatherCloudBean cloudBean = (WeatherCloudBean) msg.obj;
                            if (cloudBean != null) {
                                if (weather_icon_tv != null) {
                                    String weatherStr = cloudBean.getTypeface();
                                    if (TextUtils.isEmpty(weatherStr)) {
                                        weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                    } else {
                                        weather_icon_tv.setText(Html.fromHtml("&#x" + weatherStr + ";"));
                                    }
                                }

                                // In style 1 the widget shows the current temperature, so a
                                // now_tmp of "18" shows "18°C" and an empty value shows "未知".
                                if (weatherViewStyle == 1) {
                                    String tem;
                                    if (!Util.isEmpty(cloudBean.getNow_tmp())) {
                                        tem = cloudBean.getNow_tmp() + "°C";
                                    } else {
                                        tem = "未知";
                                    }
                                    weather_info.setText(tem);
                                } else {
                                    // Other styles show the first daily entry's range, so a
                                    // minimum of 12 and a maximum of 20 show "12°C~20°C"; without
                                    // daily data, they fall back to the current temperature as in
                                    // style 1.
                                    if (cloudBean.getDailyBean() != null && cloudBean.getDailyBean().size() > 0) {
                                        WeatherCloudDayBean dayBean = cloudBean.getDailyBean().get(0);
                                        if (dayBean != null) {
                                            String wt = dayBean.getTmpMin() + "°C~" + dayBean.getTmpMax() + "°C";
                                            weather_info.setText(wt);
                                        }

                                    } else {
                                        String tem;
                                        if (!Util.isEmpty(cloudBean.getNow_tmp())) {
                                            tem = cloudBean.getNow_tmp() + "°C";
                                        } else {
                                            tem = "未知";
                                        }
                                        weather_info.setText(tem);
                                    }
                                }
                            }
                            // The flag is set even if no view text changed, which switches later
                            // clicks from retrying to opening the weather page.
                            weatherIsLoad = true;
                            break;
                        case 2:
                            weatherIsLoad = false;
                            break;
                    }

                }
            });
        }
    }
}
