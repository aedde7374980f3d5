package com.am.adlib.ads.banner;

/**
 * The kinds of banner text: a stored banner's text_type holds one of these ids.
 */
public class ITAdBanner {

    /**
     * The ids are the values of a banner's text_type. ITAd renders every id other than Url's as
     * HTML.
     */
    public enum TextType {
        Html(0), Url(1);

        private final int mTextTypeId;

        TextType(int textTypeId) {
            mTextTypeId = textTypeId;
        }

        public int getTextTypeId() {
            return mTextTypeId;
        }
    }
}
