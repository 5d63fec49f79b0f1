/*
 * Holds app-wide static settings: placeholder ad placement ids, a flag enabling ads, and strings
 * for sharing and the privacy policy. The fields are public and non-final, so any code can change
 * them at runtime.
 */
package creative.photobokeh;

public class creatveConst {
                public static String FB_BANNER_AD_PUB_ID="YOUR_FB_BANNER_PLACEMENT_ID";
                public static String FB_INTRESTITIAL_AD_PUB_ID="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
                public static String FB_NATIVE_PUB_ID="YOUR_FB_NATIVE_PLACEMENT_ID";

                public static boolean isActive_adMob=true;

                public static String SHARE_APP="https://play.google.com/store/apps/developer?id=Example%20Apps&hl=en";
                /**
                 * Holds HTML anchor markup, while PRIVACY_POLICY2 holds the bare address.
                 */
                public static String PRIVACY_POLICY="<a href='http://privacy.example/2016/11/privacy-policy.html'>Ads by Example Apps</a>";

                public static String PRIVACY_POLICY2="http://privacy.example/2016/11/privacy-policy.html";
}
