package com.callanix.widget;

public final class R {
    public static final class array {
        public static final int actionAdMob = 2131165184;
        public static final int actionFacebook = 2131165185;
        public static final int actionFire = 2131165186;
        public static final int actionNames = 2131165187;
        public static final int designBackgroundPrefix = 2131165188;
        public static final int designColor = 2131165189;
        public static final int designFont = 2131165190;
        public static final int designImgMask = 2131165191;
        public static final int designImgPrefix = 2131165192;
    }
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771973;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
    }
    public static final class color {
        public static final int font_color_categories = 2131230720;
        public static final int font_color_celsius = 2131230721;
        public static final int font_color_city_name = 2131230722;
        public static final int font_color_design = 2131230723;
        public static final int pressed_font_color_celsius = 2131230724;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int ambilwarna_hsvHeight = 2131099650;
        public static final int ambilwarna_hsvWidth = 2131099651;
        /** The width of the Hue selector.
         */
        public static final int ambilwarna_hueWidth = 2131099652;
        public static final int ambilwarna_spacer = 2131099653;
    }
    public static final class drawable {
        public static final int bg_app = 2130837504;
        public static final int box = 2130837505;
        public static final int city_box = 2130837506;
        public static final int design = 2130837507;
        public static final int design_1_01d = 2130837508;
        public static final int design_1_01n = 2130837509;
        public static final int design_1_02d = 2130837510;
        public static final int design_1_02n = 2130837511;
        public static final int design_1_03d = 2130837512;
        public static final int design_1_03n = 2130837513;
        public static final int design_1_04d = 2130837514;
        public static final int design_1_04n = 2130837515;
        public static final int design_1_09d = 2130837516;
        public static final int design_1_09n = 2130837517;
        public static final int design_1_10d = 2130837518;
        public static final int design_1_10n = 2130837519;
        public static final int design_1_11d = 2130837520;
        public static final int design_1_11n = 2130837521;
        public static final int design_1_13d = 2130837522;
        public static final int design_1_13n = 2130837523;
        public static final int design_1_50d = 2130837524;
        public static final int design_1_50n = 2130837525;
        public static final int design_1_bg = 2130837526;
        public static final int design_1_info = 2130837527;
        public static final int design_1_refresh = 2130837528;
        public static final int design_2_bg = 2130837529;
        public static final int design_3_bg = 2130837530;
        public static final int design_4_bg = 2130837531;
        public static final int design_5_bg = 2130837532;
        public static final int design_logo = 2130837533;
        public static final int design_sel = 2130837534;
        public static final int ic_launcher = 2130837535;
        public static final int lock_bg = 2130837536;
        public static final int locker = 2130837537;
        public static final int moreapps = 2130837538;
        public static final int moreapps_sel = 2130837539;
        public static final int refresh = 2130837540;
        public static final int refresh_sel = 2130837541;
        public static final int scale = 2130837542;
        public static final int scale_sel = 2130837543;
        public static final int up_bg = 2130837544;
    }
    public static final class id {
        public static final int InfoImage = 2131427357;
        public static final int adView = 2131427331;
        public static final int adjust_height = 2131427328;
        public static final int adjust_width = 2131427329;
        public static final int bgID = 2131427352;
        public static final int celziusT = 2131427341;
        public static final int cityEditText = 2131427338;
        public static final int cityLabelT = 2131427337;
        public static final int containerR = 2131427350;
        public static final int dateI = 2131427361;
        public static final int designsL = 2131427335;
        public static final int designsT = 2131427349;
        public static final int faranhT = 2131427343;
        public static final int firstRowR = 2131427356;
        public static final int imageRefresh = 2131427358;
        public static final int imageView1 = 2131427348;
        public static final int imageWeather = 2131427353;
        public static final int infoT = 2131427333;
        public static final int kelvinT = 2131427342;
        public static final int listViewDesigns = 2131427332;
        public static final int lockR = 2131427362;
        public static final int mainLayout = 2131427351;
        public static final int moreApps = 2131427345;
        public static final int none = 2131427330;
        public static final int progressBar = 2131427336;
        public static final int progressBar1 = 2131427363;
        public static final int refreshR = 2131427344;
        public static final int scrollView1 = 2131427346;
        public static final int secondRowR = 2131427359;
        public static final int tekstLabel1 = 2131427364;
        public static final int tekstLabel2 = 2131427365;
        public static final int tempDataContainerL = 2131427347;
        public static final int tempI = 2131427360;
        public static final int temperatureScaleContainerL = 2131427340;
        public static final int temperatureScalesT = 2131427339;
        public static final int thirdRowR = 2131427354;
        public static final int timeI = 2131427355;
        public static final int topContainerR = 2131427334;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }
    public static final class layout {
        public static final int activity_all_designs = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int design_1_layout_n = 2130903042;
        public static final int start = 2130903043;
        public static final int temperature_table_item = 2130903044;
    }
    public static final class string {
        public static final int accept = 2131034113;
        public static final int appExit_facebook = 2131034114;
        public static final int appStart_facebook = 2131034115;
        public static final int appTitleFont = 2131034116;
        public static final int app_name = 2131034117;
        public static final int auth_google_play_services_client_facebook_display_name = 2131034118;
        public static final int auth_google_play_services_client_google_display_name = 2131034119;
        public static final int banner_adMob = 2131034120;
        public static final int banner_facebook = 2131034121;
        public static final int changeDesignLabel = 2131034122;
        public static final int channelName = 2131034123;
        public static final int cityLabel = 2131034124;
        public static final int cityNotFound = 2131034125;
        public static final int clickRefrreshHint = 2131034126;
        public static final int cloudinessLabel = 2131034127;
        public static final int cms_bannerID = 2131034128;
        public static final int cms_interstitialOnAppExitID = 2131034129;
        public static final int cms_interstitialOnAppStartID = 2131034130;
        public static final int cms_interstitialOnRefresh = 2131034131;
        public static final int cms_interstitialOnSetOrBackToMainMenu = 2131034132;
        public static final int common_google_play_services_unknown_issue = 2131034112;
        public static final int create_calendar_message = 2131034133;
        public static final int create_calendar_title = 2131034134;
        public static final int decline = 2131034135;
        public static final int descriptionLabel = 2131034136;
        public static final int humidityLabel = 2131034137;
        public static final int internetError = 2131034138;
        public static final int location = 2131034139;
        public static final int mobileCore_devHash = 2131034140;
        public static final int newDesignsInfo = 2131034141;
        public static final int noDataValue = 2131034142;
        public static final int noWidget = 2131034143;
        public static final int notificationText = 2131034144;
        public static final int notificationTitle = 2131034145;
        public static final int number_unlocked = 2131034146;
        public static final int pressureLabel = 2131034147;
        public static final int showAppExit = 2131034148;
        public static final int showAppStart = 2131034149;
        public static final int showBanner = 2131034150;
        public static final int store_picture_message = 2131034151;
        public static final int store_picture_title = 2131034152;
        public static final int sunruseLabel = 2131034153;
        public static final int sunsetLabel = 2131034154;
        public static final int temperatureLabel = 2131034155;
        public static final int temperatureScaleLabel = 2131034156;
        public static final int temperatureScales = 2131034157;
        public static final int typeyourCityHint = 2131034158;
        public static final int windspeedLabel = 2131034159;
        public static final int yourCityHint = 2131034160;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131361792;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.callanix.widget.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.callanix.widget:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.callanix.widget.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.callanix.widget:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.callanix.widget.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.callanix.widget:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a LoadingImageView.
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.callanix.widget.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.callanix.widget:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.callanix.widget.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.callanix.widget:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.callanix.widget.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.callanix.widget:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
    public static final class xml {
        public static final int clock_widget = 2130968576;
    }
}
