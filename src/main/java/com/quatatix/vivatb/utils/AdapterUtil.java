/*
 * Resolves fully qualified names of per-network adapter and proxy classes from numeric company
 * type codes. Each name is a package prefix cut from this class's own name, plus a hard-coded
 * suffix chosen in a switch. getInitClassName and getAdapterClassName take an AdStrategy: when it
 * has a custom adapter they return its own class name, and otherwise they fall back to the type
 * tables. getAdapterClassName also branches on ad type, sub ad type and style type. All members
 * are static and keep no state, so calls may come in any order, and a code or combination with no
 * case yields null instead of throwing.
 */
package com.quatatix.vivatb.utils;

import com.cyronor.libs.util.UiHelper;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.strategy.AdStrategy;

/**
 * Holds only static constants and methods. The type constants serve as case labels for the
 * switches below, so a new code resolves to nothing until each method that should know it gets a
 * case for it.
 */
public class AdapterUtil {

  /**
   * 1 - mintegral
   * 4 - vungle
   * 5 - AppLovin
   * 6 - Unity
   * 7 - IronSource
   * 9 - sigmob
   * 11 - admob
   * 13 - toutiao
   * 16 - gdt
   * 19 - 快手
   * 20 - klevin
   * 21 - 百度
   * 22 - GroMore
   * 23 - OPPO
   * 24 - vivo
   * 25 - 华为
   * 26 - 小米
   * 27 - adscope
   * 28 - 趣盟Qumeng
   * 29 - TapTap
   * 30 - Pangle
   * 31 - applovin max
   *
   * 34 - oppo alt
   * 35 - 美数
   * 36 - 荣耀
   * 37 - InMobi
   * 38 - Vivo
   * 39 - billowlink
   * 41 - 章鱼
   * 42 - Bayes
   *
   * 998, 999 - sigmob
   */

  public static final int MINTEGRAL_TYPE = 1;
  /**
   * sigmob
   */
  public static final int SIGMOB_PROXY_TYPE = 9;
  /**
   * admob
   */
  public static final int ADMOB_ALT_TYPE = 11;
  /**
   * SPECIAL_TYPE_12, SPECIAL_TYPE_15 and SPECIAL_TYPE_18 appear only in getAdapterVersionCode.
   * Neither getProxyClassName nor getAdapterClassName has a case for them, so both return null for
   * these codes.
   */
  public static final int SPECIAL_TYPE_12 = 12;
  public static final int SPECIAL_TYPE_15 = 15;
  public static final int SPECIAL_TYPE_18 = 18;
  public static final int VUNGLE_TYPE = 4;
  /**
   * APPLOVIN_TYPE and APPLOVIN_MAX_TYPE share one proxy class in getProxyClassName, but
   * getAdapterClassName gives each its own set of adapter classes.
   */
  public static final int APPLOVIN_TYPE = 5;
  public static final int UNITY_TYPE = 6;
  /**
   * Only reward video and interstitial adapters resolve for this code. Any other ad type returns
   * null.
   */
  public static final int IRONSOURCE_TYPE = 7;
  public static final int TOUTIAO_TYPE = 13;
  /**
   * 美数
   */
  public static final int MEISHU_TYPE = 35;

  /**
   * GDT_TYPE and MT_GDT_TYPE go through the same branch in getAdapterClassName and differ only in
   * the package segment, ".gdt" versus ".mtgdt". isGdtType treats the two as one family.
   */
  public static final int GDT_TYPE = 16;

  /**
   * KUAISHOU_TYPE and MT_KUAISHOU_TYPE share one adapter branch and differ only in the ".kuaishou"
   * versus ".mtkuaishou" package. isKuaishouType accepts both.
   */
  public static final int KUAISHOU_TYPE = 19;
  /**
   * klevin
   */
  public static final int KLEVIN_TYPE = 20;
  /**
   * MTKUAISHOU_TYPE
   */
  public static final int MT_KUAISHOU_TYPE = 45;
  /**
   * Like 43, 44 and 45, this code is missing from the block list above, yet getProxyClassName,
   * getAdapterVersionCode and getAdapterClassName all handle it.
   */
  public static final int MT_GDT_TYPE = 46;
  public static final int BAIDU_TYPE = 21;
  public static final int GROMORE_TYPE = 22;
  public static final int OPPO_TYPE = 23;
  /**
   * VIVO_ALT_TYPE (24) and VIVO_TYPE (38) resolve to the same ".vivo" proxy and adapter classes in
   * every method that handles them.
   */
  public static final int VIVO_ALT_TYPE = 24;
  /**
   * OPPO ALT
   */
  public static final int OPPO_ALT_TYPE = 34;
  /**
   * HUAWEI_TYPE and HUAWEI_LITE_TYPE use identical simple class names, so only the ".huawei"
   * versus ".huaweilite" package segment keeps their classes apart.
   */
  public static final int HUAWEI_TYPE = 25;
  public static final int MIMO_TYPE = 26;
  public static final int ADSCOPE_TYPE = 27;
  /**
   * 趣盟
   */
  public static final int QUMENG_TYPE = 28;
  public static final int TAPTAP_TYPE = 29;
  public static final int PANGLE_TYPE = 30;
  public static final int APPLOVIN_MAX_TYPE = 31;

  public static final int HONOR_TYPE = 36;
  /**
   * ADMOB_TYPE (33) and ADMOB_ALT_TYPE (11) map to the same ".admob" proxy and adapters.
   */
  public static final int ADMOB_TYPE = 33;

  /**
   * 998 and 999 take the same cases as SIGMOB_PROXY_TYPE in every switch, so all three codes load
   * the same classes.
   */
  public static final int SPECIAL_TYPE_998 = 998;
  public static final int SPECIAL_TYPE_999 = 999;

  public static final int VIVO_TYPE = 38;

  /**
   * Uses the ".huaweilite" package, with the same set of five ad-type adapters that HUAWEI_TYPE
   * has.
   */
  public static final int HUAWEI_LITE_TYPE = 43;

  /**
   * Resolves only to the ".mtbeizi" splash and native adapters. Interstitial, banner and plain
   * reward video requests get null.
   */
  public static final int BEIZI_TYPE = 44;

  /**
   * BAYES_TYPE and OCTOPUS_TYPE have proxy and adapter classes, but no case in
   * getAdapterVersionCode, which therefore returns -1 for both.
   */
  public static final int BAYES_TYPE = 42;

  public static final int INMOBI_TYPE = 37;

  public static final int BILLOWLINK_TYPE = 39;
  /**
   * 章鱼
   */
  public static final int OCTOPUS_TYPE = 41;

  /**
   * Returns a fixed number and takes no input. Nothing in this class reads it.
   */
  public static int getVersion() {
    return 171;
  }

  /**
   * Returns a fixed number and takes no input. Nothing in this class reads it.
   */
  public static int getApiLevel() {
    return 2;
  }

  /**
   * Maps a company type to its proxy class name, or null when the type has no case. Several codes
   * share one class: APPLOVIN_TYPE and APPLOVIN_MAX_TYPE, the three SIGMOB codes, both OPPO codes,
   * both ADMOB codes and both VIVO codes. For example, 999 selects ".sigmob.SigAdapterProxy" and
   * comes out as "com.quatatix.sigmob.SigAdapterProxy" in the current package.
   */
  public static String getProxyClassName(int companyType) {
    String name = AdapterUtil.class.getName();
    String[] split = name.split("\\.");
    // A class name of two or fewer dot-separated segments returns null before any prefix is cut.
    if (split.length <= 2) {
      return null;
    }
    // The prefix is this class's name with its last three dot-separated segments removed. For
    // example, "com.quatatix.vivatb.utils.AdapterUtil" becomes "com.quatatix", so
    // ".mtg.MintegralAdapterProxy" resolves to "com.quatatix.mtg.MintegralAdapterProxy". Moving this
    // class to a package of a different depth changes every resolved name.
    String substring = name.substring(0, name.lastIndexOf("."));
    substring = substring.substring(0, substring.lastIndexOf("."));
    String pkgPrefix = substring.substring(0, substring.lastIndexOf("."));
    String proxyName = null;
    // Codes 12, 15 and 18 reach the default here, even though getAdapterVersionCode reports a
    // version for them.
    switch (companyType) {
      case MINTEGRAL_TYPE:
        proxyName = ".mtg.MintegralAdapterProxy";
        break;
      case VUNGLE_TYPE:
        proxyName = ".vungle.VungleAdapterProxy";
        break;
      case APPLOVIN_TYPE:
      case AdapterUtil.APPLOVIN_MAX_TYPE:
        proxyName = ".applovin.AppLovinAdapterProxy";
        break;
      case UNITY_TYPE:
        proxyName = ".unity.UnityAdsAdapterProxy";
        break;
      case IRONSOURCE_TYPE:
        proxyName = ".ironsource.IsAdapterProxy";
        break;
      case SIGMOB_PROXY_TYPE:
      case AdapterUtil.SPECIAL_TYPE_998:
      case AdapterUtil.SPECIAL_TYPE_999:
        proxyName = ".sigmob.SigAdapterProxy";
        break;
      case TOUTIAO_TYPE:
        proxyName = ".toutiao.TouTiaoAdapterProxy";
        break;
      case GDT_TYPE:
        proxyName = ".gdt.GDTAdapterProxy";
        break;
      case KUAISHOU_TYPE:
        proxyName = ".kuaishou.KuaiShouAdapterProxy";
        break;
      case BAIDU_TYPE:
        proxyName = ".baidu.BdAdapterProxy";
        break;
      case KLEVIN_TYPE:
        proxyName = ".klevin.YkyAdapterProxy";
        break;
      case GROMORE_TYPE:
        proxyName = ".gromore.GroAdapterProxy";
        break;
      case OPPO_TYPE:
      case OPPO_ALT_TYPE:
        proxyName = ".oppo.OpAdapterProxy";
        break;
      case HUAWEI_TYPE:
        proxyName = ".huawei.HwAdapterProxy";
        break;
      case HUAWEI_LITE_TYPE:
        proxyName = ".huaweilite.HwAdapterProxy";
        break;
      case MIMO_TYPE:
        proxyName = ".mimo.MiAdapterProxy";
        break;
      case ADSCOPE_TYPE:
        proxyName = ".adscope.AdScopeAdapterProxy";
        break;
      case QUMENG_TYPE:
        proxyName = ".qumeng.QMAdapterProxy";
        break;
      case TAPTAP_TYPE:
        proxyName = ".taptap.TpAdapterProxy";
        break;
      case PANGLE_TYPE:
        proxyName = ".pangle.PagAdapterProxy";
        break;
      case AdapterUtil.ADMOB_TYPE:
      case AdapterUtil.ADMOB_ALT_TYPE:
        proxyName = ".admob.AdmobAdapterProxy";
        break;
      case AdapterUtil.HONOR_TYPE:
        proxyName = ".honor.RyAdapterProxy";
        break;
      case AdapterUtil.MEISHU_TYPE:
        proxyName = ".meishu.MsAdapterProxy";
        break;
      case AdapterUtil.INMOBI_TYPE:
        proxyName = ".inmobi.ImAdapterProxy";
        break;
      case AdapterUtil.VIVO_ALT_TYPE:
      case AdapterUtil.VIVO_TYPE:
        proxyName = ".vivo.ViAdapterProxy";
        break;
      case AdapterUtil.BAYES_TYPE:
        proxyName = ".bayes.BayesAdapterProxy";
        break;
      case AdapterUtil.OCTOPUS_TYPE:
        proxyName = ".octopus.OctopusAdapterProxy";
        break;
      case AdapterUtil.BILLOWLINK_TYPE:
        proxyName = ".billowlink.BillowAdapterProxy";
        break;
      case AdapterUtil.BEIZI_TYPE:
        proxyName = ".mtbeizi.BeiziAdapterProxy";
        break;
      case AdapterUtil.MT_KUAISHOU_TYPE:
        proxyName = ".mtkuaishou.KuaiShouAdapterProxy";
        break;
      case AdapterUtil.MT_GDT_TYPE:
        proxyName = ".mtgdt.GDTAdapterProxy";
        break;
      default:
        proxyName = null;
    }
    // Returning here means an unknown type yields null rather than the bare prefix.
    if (proxyName == null) {
      return null;
    }
    // Each suffix already starts with a dot, so the prefix is passed without a trailing one.
    return UiHelper.concatPlain(pkgPrefix, proxyName);
  }

  /**
   * Returns 39000 for every listed type and -1 for any other code. The value does not depend on ad
   * type, so all adapters of a listed network report the same number.
   */
  public static int getAdapterVersionCode(int type){
    // -1 stays as the result when no case matches.
    int versionCode = -1;
    switch (type) {
      case AdapterUtil.MINTEGRAL_TYPE:
      case AdapterUtil.SIGMOB_PROXY_TYPE:
      case AdapterUtil.ADMOB_ALT_TYPE:
      case AdapterUtil.SPECIAL_TYPE_12:
      case AdapterUtil.SPECIAL_TYPE_15:
      case AdapterUtil.SPECIAL_TYPE_18:
      case AdapterUtil.VUNGLE_TYPE:
      case AdapterUtil.APPLOVIN_TYPE:
      case AdapterUtil.UNITY_TYPE:
      case AdapterUtil.IRONSOURCE_TYPE:
      case AdapterUtil.GDT_TYPE:
      case AdapterUtil.MT_GDT_TYPE:
      case AdapterUtil.TOUTIAO_TYPE:
      case AdapterUtil.ADMOB_TYPE:
      case AdapterUtil.SPECIAL_TYPE_999:
      case AdapterUtil.SPECIAL_TYPE_998:
      case AdapterUtil.TAPTAP_TYPE:
      case AdapterUtil.PANGLE_TYPE:
      case AdapterUtil.APPLOVIN_MAX_TYPE:
      case AdapterUtil.KUAISHOU_TYPE:
      case AdapterUtil.MT_KUAISHOU_TYPE:
      case AdapterUtil.BAIDU_TYPE:
      case AdapterUtil.KLEVIN_TYPE:
      case AdapterUtil.GROMORE_TYPE:
      case AdapterUtil.OPPO_TYPE:
      case AdapterUtil.VIVO_ALT_TYPE:
      case AdapterUtil.HUAWEI_TYPE:
      case AdapterUtil.MIMO_TYPE:
      case AdapterUtil.ADSCOPE_TYPE:
      case AdapterUtil.QUMENG_TYPE:
      case AdapterUtil.OPPO_ALT_TYPE:
      case AdapterUtil.MEISHU_TYPE:
      case AdapterUtil.VIVO_TYPE:
      case AdapterUtil.HONOR_TYPE:
      case AdapterUtil.HUAWEI_LITE_TYPE:
      case AdapterUtil.BEIZI_TYPE:
      case AdapterUtil.BILLOWLINK_TYPE:
      case AdapterUtil.INMOBI_TYPE:
        versionCode = 39000;
        break;

      default:
        break;
    }
    return versionCode;
  }





  /**
   * Picks the class used for network initialisation. A null strategy gives null, and a custom
   * adapter gives the strategy's own init class name. Otherwise the method asks getProxyClassName
   * for the strategy's company type. The custom path returns before the log call, so only table
   * lookups are logged, failed ones included, which log a null name.
   */
  public static String getInitClassName(AdStrategy strategy) {
    String className = null;
    if (strategy == null) {
      return null;
    }
    if (strategy.hasCustomAdapter()) {
      return strategy.getCustomInitClassName();
    }
    className = getProxyClassName(strategy.getCompanyType());
    WMLogUtil.i(WMLogUtil.TAG, "find " + strategy.getCompanyName() + " adapter init class name " + className);
    return className;
  }

  /**
   * True for KUAISHOU_TYPE (19) and MT_KUAISHOU_TYPE (45), the two codes that getAdapterClassName
   * sends through one shared branch.
   */
  public static boolean isKuaishouType(int type) {
    return type == KUAISHOU_TYPE || type == MT_KUAISHOU_TYPE;
  }

  /**
   * True for GDT_TYPE (16) and MT_GDT_TYPE (46), the two codes that getAdapterClassName sends
   * through one shared branch.
   */
  public static boolean isGdtType(int type) {
    return type == GDT_TYPE || type == MT_GDT_TYPE;
  }



  // Ad type: 1 reward video, 2 splash, 4 interstitial, 5 native, 7 banner.
  // A reward video slot may be served as another format through its sub ad type;
  // style type 1 selects the "N" adapter variants.
  public static String getAdapterClassName(AdStrategy strategy) {
    // Stays null when neither suffix slot gets set below.
    String className = null;
    if (strategy == null) {
      return null;
    }
    // A custom adapter skips every table and the final log call, so the strategy's name is
    // returned as given.
    if (strategy.hasCustomAdapter()) {
      return strategy.getCustomAdapterClassName();
    }
    // This repeats the prefix derivation in getProxyClassName. The two copies must change
    // together, or init and adapter classes will resolve under different packages.
    String name = AdapterUtil.class.getName();
    String[] split = name.split("\\.");
    if (split.length <= 2) {
      return null;
    }
    String substring = name.substring(0, name.lastIndexOf("."));
    substring = substring.substring(0, substring.lastIndexOf("."));
    String pkgPrefix = substring.substring(0, substring.lastIndexOf("."));
    // There are two slots. adapterClassSufix holds format-specific classes.
    // defaultAdapterClassSufix holds the native fallback that the SIGMOB, GDT and BEIZI branches
    // use for sub ad type 5 or ad type 5. The join at the end prefers the first slot.
    String adapterClassSufix = null;
    String defaultAdapterClassSufix = null;
    // Read once because the GDT and KUAISHOU ternaries compare against it to choose a package.
    int companyType = strategy.getCompanyType();
    // Each case tests ad type first. A branch that matches no ad type leaves both slots null, so
    // the method returns null.
    switch (companyType) {
      case MINTEGRAL_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".mtg.MintegralRewardVideoAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = strategy.getStyleType() == 1 ? ".mtg.MintegralNIAdapter" : ".mtg.MintegralInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = strategy.getStyleType() == 1 ? ".mtg.MintegralNSAdapter" : ".mtg.MintegralSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".mtg.MintegralNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = strategy.getStyleType() == 1 ? ".mtg.MintegralNBAdapter" : ".mtg.MintegralBannerAdapter";
        }
        break;
      // For ad type 1, the sub ad type redirects the slot to interstitial (4), splash (2) or
      // native (5), and any other sub type keeps the reward adapter. Example: ad type 1, sub ad
      // type 2 and style type 0 select ".sigmob.SigSplashAdAdapter".
      case SIGMOB_PROXY_TYPE:
      case SPECIAL_TYPE_998:
      case SPECIAL_TYPE_999:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = ".sigmob.SigNIAdapter";
            } else {
              adapterClassSufix = ".sigmob.SigInterstitialAdapter";
            }
          } else if (strategy.getSubAdType() == 2) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = ".sigmob.SigNSAdapter";
            } else {
              adapterClassSufix = ".sigmob.SigSplashAdAdapter";
            }
          } else if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = ".sigmob.SigNativeAdAdapter";
          } else {
            adapterClassSufix = ".sigmob.SigRewardAdAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          // Sub ad type 5 is tested before style type, so a native sub type wins even when style
          // type is 1. The ad type 2 branch follows the same order.
          if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = ".sigmob.SigNativeAdAdapter";
          } else if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".sigmob.SigNIAdapter";
          } else {
            adapterClassSufix = ".sigmob.SigInterstitialAdapter";
          }
        } else if (strategy.getAdType() == 2) {
          if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = ".sigmob.SigNativeAdAdapter";
          } else if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".sigmob.SigNSAdapter";
          } else {
            adapterClassSufix = ".sigmob.SigSplashAdAdapter";
          }
        } else if (strategy.getAdType() == 5) {
          defaultAdapterClassSufix = ".sigmob.SigNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          // Banners resolve only for style type 1. Any other style leaves both slots null and the
          // method returns null.
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".sigmob.SigNBAdapter";
          }
        }
        break;
      // Only ad types 1, 4 and 7 resolve. Splash and native requests return null.
      case VUNGLE_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".vungle.VungleRewardVideoAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".vungle.VungleInterstitialAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".vungle.VungleBannerAdapter";
        }
        break;
      case APPLOVIN_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".applovin.AppLovinRewardAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".applovin.AppLovinInterstitialAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".applovin.AppLovinBannerAdapter";
        }
        break;
      // Has its own Max adapters, although getProxyClassName gives this code the same proxy as
      // APPLOVIN_TYPE.
      case APPLOVIN_MAX_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".applovin.AppLovinMaxRewardAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".applovin.AppLovinMaxInterstitialAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".applovin.AppLovinMaxBannerAdapter";
        }
        break;
      case UNITY_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".unity.UnityAdsRewardVideoAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".unity.UnityAdsInterstitialAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".unity.UnityAdsBannerAdapter";
        }
        break;
      // Only ad types 1 and 4 resolve. Splash, native and banner give null.
      case IRONSOURCE_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".ironsource.IsRewardAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".ironsource.IsInterstitialAdapter";
        }
        break;
      // Both GDT codes share this tree. Each ternary picks ".mtgdt" for MT_GDT_TYPE and ".gdt"
      // otherwise. Example: company 46, ad type 7 and style type 1 select ".mtgdt.GDTNBAdapter",
      // and the same request with company 16 selects ".gdt.GDTNBAdapter". Unlike SIGMOB, a banner
      // with another style still resolves to the plain banner adapter.
      case GDT_TYPE:
      case MT_GDT_TYPE:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNIAdapter" : ".gdt.GDTNIAdapter";
            } else {
              adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTInterstitialAdapter" : ".gdt.GDTInterstitialAdapter";
            }
          } else if (strategy.getSubAdType() == 2) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNSAdapter" : ".gdt.GDTNSAdapter";
            } else {
              adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTSplashAdAdapter" : ".gdt.GDTSplashAdAdapter";
            }
          } else if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNativeAdAdapter" : ".gdt.GDTNativeAdAdapter";
          } else {
            adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTRewardVideoAdapter" : ".gdt.GDTRewardVideoAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNativeAdAdapter" : ".gdt.GDTNativeAdAdapter";
          } else if (strategy.getStyleType() == 1) {
            adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNIAdapter" : ".gdt.GDTNIAdapter";
          } else {
            adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTInterstitialAdapter" : ".gdt.GDTInterstitialAdapter";
          }
        } else if (strategy.getAdType() == 2) {
          if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNativeAdAdapter" : ".gdt.GDTNativeAdAdapter";
          } else if (strategy.getStyleType() == 1) {
            adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNSAdapter" : ".gdt.GDTNSAdapter";
          } else {
            adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTSplashAdAdapter" : ".gdt.GDTSplashAdAdapter";
          }
        } else if (strategy.getAdType() == 5) {
          defaultAdapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNativeAdAdapter" : ".gdt.GDTNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTNBAdapter" : ".gdt.GDTNBAdapter";
          } else {
            adapterClassSufix = companyType == MT_GDT_TYPE ? ".mtgdt.GDTBannerAdapter" : ".gdt.GDTBannerAdapter";
          }
        }
        break;
      // There is no native sub type here. Ad type 1 with sub ad type 5 falls to the reward
      // adapter, and ad types 4 and 2 ignore the sub ad type entirely, choosing only by style
      // type.
      case TOUTIAO_TYPE:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = ".toutiao.TouTiaoNIAdapter";
            } else {
              adapterClassSufix = ".toutiao.TouTiaoInterstitialAdapter";
            }
          } else if (strategy.getSubAdType() == 2) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = ".toutiao.TouTiaoNSAdapter";
            } else {
              adapterClassSufix = ".toutiao.TouTiaoSplashAdAdapter";
            }
          } else {
            adapterClassSufix = ".toutiao.TouTiaoRewardVideoAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".toutiao.TouTiaoNIAdapter";
          } else {
            adapterClassSufix = ".toutiao.TouTiaoInterstitialAdapter";
          }
        } else if (strategy.getAdType() == 2) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".toutiao.TouTiaoNSAdapter";
          } else {
            adapterClassSufix = ".toutiao.TouTiaoSplashAdAdapter";
          }
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".toutiao.TouTiaoNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".toutiao.TouTiaoNBAdapter";
          } else {
            adapterClassSufix = ".toutiao.TouTiaoBannerAdapter";
          }
        }
        break;
      // Style type is ignored, so no "N" variants are ever chosen. Sub ad types 4 and 2 still
      // redirect reward slots to interstitial and splash.
      case OCTOPUS_TYPE:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            adapterClassSufix = ".octopus.OctopusInterstitialAdapter";
          } else if (strategy.getSubAdType() == 2) {
            adapterClassSufix = ".octopus.OctopusSplashAdAdapter";
          } else {
            adapterClassSufix = ".octopus.OctopusRewardVideoAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".octopus.OctopusInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".octopus.OctopusSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".octopus.OctopusNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".octopus.OctopusBannerAdapter";
        }
        break;
      // Only reward video, interstitial and banner resolve, for either ADMOB code. Splash and
      // native give null.
      case ADMOB_TYPE:
      case ADMOB_ALT_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".admob.AdmobRewardAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".admob.AdmobInterstitialAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".admob.AdmobBannerAdapter";
        }
        break;
      // Only splash and native classes exist. Ad type 4 resolves only with sub ad type 5, ad type
      // 1 only with sub ad type 5 or 2, and ad type 7 never resolves.
      case BEIZI_TYPE:
        if (strategy.getAdType() == 2) {
          if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = ".mtbeizi.BeiziNativeAdAdapter";
          } else {
            adapterClassSufix = ".mtbeizi.BeiziSplashAdAdapter";
          }
        } else if (strategy.getAdType() == 5) {
          defaultAdapterClassSufix = ".mtbeizi.BeiziNativeAdAdapter";
        } else if (strategy.getAdType() == 4) {
          if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = ".mtbeizi.BeiziNativeAdAdapter";
          }
        } else if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 5) {
            defaultAdapterClassSufix = ".mtbeizi.BeiziNativeAdAdapter";
          } else if (strategy.getSubAdType() == 2) {
            adapterClassSufix = ".mtbeizi.BeiziSplashAdAdapter";
          }
        }
        break;
      // Only reward video, interstitial and splash resolve. Native and banner give null.
      case KLEVIN_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".klevin.YkyRewardAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".klevin.YkyInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".klevin.YkySplashAdAdapter";
        }
        break;
      // Both KUAISHOU codes share this tree, with the package chosen in each ternary. There is no
      // native sub type: ad type 1 with sub ad type 5 gives the reward adapter, and banners
      // resolve only for style type 1.
      case MT_KUAISHOU_TYPE:
      case KUAISHOU_TYPE:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouNIAdapter" : ".kuaishou.KuaiShouNIAdapter";
            } else {
              adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouInterstitialAdapter" : ".kuaishou.KuaiShouInterstitialAdapter";
            }
          } else if (strategy.getSubAdType() == 2) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouNSAdapter" : ".kuaishou.KuaiShouNSAdapter";
            } else {
              adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouSplashAdAdapter" : ".kuaishou.KuaiShouSplashAdAdapter";
            }
          } else {
            adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouRewardVideoAdapter" : ".kuaishou.KuaiShouRewardVideoAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouNIAdapter" : ".kuaishou.KuaiShouNIAdapter";
          } else {
            adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouInterstitialAdapter" : ".kuaishou.KuaiShouInterstitialAdapter";
          }
        } else if (strategy.getAdType() == 2) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouNSAdapter" : ".kuaishou.KuaiShouNSAdapter";
          } else {
            adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouSplashAdAdapter" : ".kuaishou.KuaiShouSplashAdAdapter";
          }
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouNativeAdAdapter" : ".kuaishou.KuaiShouNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = companyType == MT_KUAISHOU_TYPE ? ".mtkuaishou.KuaiShouNBAdapter" : ".kuaishou.KuaiShouNBAdapter";
          }
        }
        break;
      // Has the same shape as the KUAISHOU tree: sub ad type 5 under ad type 1 keeps the reward
      // adapter, and a banner with a style other than 1 returns null.
      case BAIDU_TYPE:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = ".baidu.BdNIAdapter";
            } else {
              adapterClassSufix = ".baidu.BdInterstitialAdapter";
            }
          } else if (strategy.getSubAdType() == 2) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = ".baidu.BdNSAdapter";
            } else {
              adapterClassSufix = ".baidu.BdSplashAdAdapter";
            }
          } else {
            adapterClassSufix = ".baidu.BdRewardAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".baidu.BdNIAdapter";
          } else {
            adapterClassSufix = ".baidu.BdInterstitialAdapter";
          }
        } else if (strategy.getAdType() == 2) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".baidu.BdNSAdapter";
          } else {
            adapterClassSufix = ".baidu.BdSplashAdAdapter";
          }
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".baidu.BdNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".baidu.BdNBAdapter";
          }
        }
        break;
      // Has the same shape as the TOUTIAO tree, with the plain banner adapter for any style type
      // other than 1.
      case GROMORE_TYPE:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = ".gromore.GroNIAdapter";
            } else {
              adapterClassSufix = ".gromore.GroInterstitialAdapter";
            }
          } else if (strategy.getSubAdType() == 2) {
            if (strategy.getStyleType() == 1) {
              adapterClassSufix = ".gromore.GroNSAdapter";
            } else {
              adapterClassSufix = ".gromore.GroSplashAdAdapter";
            }
          } else {
            adapterClassSufix = ".gromore.GroRewardAdAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".gromore.GroNIAdapter";
          } else {
            adapterClassSufix = ".gromore.GroInterstitialAdapter";
          }
        } else if (strategy.getAdType() == 2) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".gromore.GroNSAdapter";
          } else {
            adapterClassSufix = ".gromore.GroSplashAdAdapter";
          }
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".gromore.GroNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          if (strategy.getStyleType() == 1) {
            adapterClassSufix = ".gromore.GroNBAdapter";
          } else {
            adapterClassSufix = ".gromore.GroBannerAdapter";
          }
        }
        break;
      // Both OPPO codes ignore sub ad type and style type. Each of the five ad types maps to
      // exactly one class.
      case OPPO_TYPE:
      case OPPO_ALT_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".oppo.OpRewardAdAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".oppo.OpInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".oppo.OpSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".oppo.OpNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".oppo.OpBannerAdapter";
        }
        break;
      // Both VIVO codes ignore sub ad type and style type, giving one class per ad type.
      case VIVO_TYPE:
      case VIVO_ALT_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".vivo.ViRewardAdAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".vivo.ViInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".vivo.ViSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".vivo.ViNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".vivo.ViBannerAdAdapter";
        }
        break;
      // Sub ad types 4 and 2 redirect reward slots as in OCTOPUS, and style type is ignored.
      case BAYES_TYPE:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            adapterClassSufix = ".bayes.BayesInterstitialAdapter";
          } else if (strategy.getSubAdType() == 2) {
            adapterClassSufix = ".bayes.BayesSplashAdAdapter";
          } else {
            adapterClassSufix = ".bayes.BayesRewardVideoAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".bayes.BayesInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".bayes.BayesSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".bayes.BayesNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".bayes.BayesBannerAdapter";
        }
        break;
      // Sub ad type and style type are ignored, so each of the five ad types maps straight to one
      // class.
      case PANGLE_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".pangle.PagRewardVideoAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".pangle.PagInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".pangle.PagSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".pangle.PagNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".pangle.PagBannerAdapter";
        }
        break;
      // Style type 1 picks "N" variants for banner, splash and interstitial. Ad type 1 ignores sub
      // ad type, so a reward slot always gets the reward video adapter.
      case TAPTAP_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".taptap.TpRewardVideoAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = strategy.getStyleType() == 1 ? ".taptap.TpNBAdapter" : ".taptap.TpBannerAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = strategy.getStyleType() == 1 ? ".taptap.TpNSAdapter" : ".taptap.TpSplashAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = strategy.getStyleType() == 1 ? ".taptap.TpNIAdapter" : ".taptap.TpInterstitialAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".taptap.TpNativeAdAdapter";
        }
        break;
      // Same shape as OCTOPUS: reward slots move to interstitial or splash by sub ad type, and
      // style type is ignored.
      case QUMENG_TYPE:
        if (strategy.getAdType() == 1) {
          if (strategy.getSubAdType() == 4) {
            adapterClassSufix = ".qumeng.QMInterstitialAdapter";
          } else if (strategy.getSubAdType() == 2) {
            adapterClassSufix = ".qumeng.QMSplashAdAdapter";
          } else {
            adapterClassSufix = ".qumeng.QMRewardVideoAdapter";
          }
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".qumeng.QMInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".qumeng.QMSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".qumeng.QMNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".qumeng.QMBannerAdapter";
        }
        break;
      // There is no reward video or banner class, so ad types 1 and 7 return null.
      case ADSCOPE_TYPE:
        if (strategy.getAdType() == 2) {
          adapterClassSufix = ".adscope.AdScopeSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".adscope.AdScopeNativeAdAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".adscope.AdScopeInterstitialAdapter";
        }
        break;
      // One class per ad type for all five ad types. Sub ad type and style type are ignored.
      case MIMO_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".mimo.MiRewardAdAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".mimo.MiInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".mimo.MiSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".mimo.MiNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".mimo.MiBannerAdAdapter";
        }
        break;
      // One class per ad type in the ".huawei" package. Sub ad type and style type are ignored.
      case HUAWEI_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".huawei.HwRewardAdAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".huawei.HwInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".huawei.HwSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".huawei.HwNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".huawei.HwBannerAdapter";
        }
        break;
      // Mirrors the HUAWEI_TYPE branch class for class, with ".huaweilite" as the package.
      case HUAWEI_LITE_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".huaweilite.HwRewardAdAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".huaweilite.HwInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".huaweilite.HwSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".huaweilite.HwNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".huaweilite.HwBannerAdapter";
        }
        break;
      // One class per ad type for all five ad types. Sub ad type and style type are ignored.
      case MEISHU_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".meishu.MsRewardVideoAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".meishu.MsInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".meishu.MsSplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".meishu.MsNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".meishu.MsBannerAdapter";
        }
        break;
      // One class per ad type for all five ad types in the ".honor" package.
      case HONOR_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".honor.RyRewardVideoAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".honor.RyInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".honor.RySplashAdAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".honor.RyNativeAdAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".honor.RyBannerAdapter";
        }
        break;
      // Only reward video, interstitial and banner resolve. Splash and native give null.
      case INMOBI_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".inmobi.ImRewardVideoAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".inmobi.ImInterstitialAdapter";
        } else if (strategy.getAdType() == 7) {
          adapterClassSufix = ".inmobi.ImBannerAdapter";
        }
        break;
      // Reward video, interstitial, splash and native resolve. Banner gives null.
      case BILLOWLINK_TYPE:
        if (strategy.getAdType() == 1) {
          adapterClassSufix = ".billowlink.BillowRewardAdapter";
        } else if (strategy.getAdType() == 4) {
          adapterClassSufix = ".billowlink.BillowInterstitialAdapter";
        } else if (strategy.getAdType() == 2) {
          adapterClassSufix = ".billowlink.BillowSplashAdapter";
        } else if (strategy.getAdType() == 5) {
          adapterClassSufix = ".billowlink.BillowNativeAdapter";
        }
        break;
      // Codes without a case, including 12, 15 and 18, leave both slots null.
      default:
        break;
    }
    // A format-specific suffix wins over the native fallback. Each path above sets at most one
    // slot, so this order matters only if a branch ever sets both.
    if (adapterClassSufix != null) {
      className = UiHelper.concatPlain(pkgPrefix, adapterClassSufix);
    } else if (defaultAdapterClassSufix != null) {
      className = UiHelper.concatPlain(pkgPrefix, defaultAdapterClassSufix);
    } else {
      className = null;
    }
    // Logs the outcome of every table lookup, null included, under WMLogUtil.TAG together with the
    // strategy's company name.
    WMLogUtil.i(WMLogUtil.TAG, "find " + strategy.getCompanyName() + " adapter class name " + className);
    return className;
  }

}
