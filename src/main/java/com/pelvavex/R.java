package com.pelvavex;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}
        public static int fade_in = 2130771996;
    }
    public static final class color {
        private color() {}
        public static int black = 2131034145;
        public static int white = 2131034901;
    }
    public static final class drawable {
        private drawable() {}
        public static int a1 = 2131165225;
        public static int a3 = 2131165226;
        public static int appss = 2131165309;
        public static int copy = 2131165339;
        public static int edittext_background = 2131165345;
        public static int ic_bstatus = 2131165349;
        public static int ic_download = 2131165358;
        public static int ic_launcher_background = 2131165360;
        public static int ic_launcher_foreground = 2131165361;
        public static int ic_menu_manages = 2131165365;
        public static int ic_play = 2131165370;
        public static int ic_saved = 2131165371;
        public static int ic_saveds = 2131165372;
        public static int ic_setting = 2131165374;
        public static int ic_settingss = 2131165375;
        public static int ic_status = 2131165376;
        public static int ic_whatsapp = 2131165377;
        public static int rounded_button = 2131165453;
        public static int what_background = 2131165457;
        public static int whats = 2131165458;
        public static int whats_background = 2131165459;
    }
    public static final class id {
        private id() {}
        public static int adView = 2131230791;
        public static int adViewBottom = 2131230792;
        public static int adViewTop = 2131230793;
        public static int btnSave = 2131230831;
        public static int btnSend = 2131230832;
        public static int btnShareBusiness = 2131230833;
        public static int btnShareLink = 2131230834;
        public static int btnShareSaved = 2131230835;
        public static int btnShareWA = 2131230836;
        public static int btnSmsBusiness = 2131230837;
        public static int btnSmsSaved = 2131230838;
        public static int btnSmsWhatsapp = 2131230839;
        public static int btnViewimagestatus = 2131230840;
        public static int btnViewimagestatusB = 2131230841;
        public static int btnViewimagestatusBSaved = 2131230842;
        public static int btnViewvideostatus = 2131230843;
        public static int btnViewvideostatusB = 2131230844;
        public static int btnViewvideostatusBSaved = 2131230845;
        public static int dialogImageView = 2131230898;
        public static int etMessage = 2131230930;
        public static int etPhoneNumber = 2131230931;
        public static int layoutBStatus = 2131230989;
        public static int layoutContainer = 2131230990;
        public static int layoutSavedStatus = 2131230991;
        public static int layoutStatus = 2131230992;
        public static int playIcon = 2131231115;
        public static int rvImageStatus = 2131231133;
        public static int rvImageStatusB = 2131231134;
        public static int rvImageStatusBSaved = 2131231135;
        public static int rvVideoStatus = 2131231136;
        public static int rvVideoStatusB = 2131231137;
        public static int rvVideoStatusBSaved = 2131231138;
        public static int spinnerCountryCode = 2131231179;
        public static int splashLogo = 2131231180;
        public static int statusImage = 2131231197;
        public static int statusRecyclerView = 2131231198;
        public static int tabBStatus = 2131231204;
        public static int tabSaved = 2131231206;
        public static int tabStatus = 2131231207;
        public static int topBar = 2131231243;
        public static int tvImage = 2131231257;
        public static int tvImageB = 2131231258;
        public static int tvImageBSaved = 2131231259;
        public static int tvNoImageFound = 2131231260;
        public static int tvNoImageFoundB = 2131231261;
        public static int tvNoImageFoundBSaved = 2131231262;
        public static int tvNoVideoFound = 2131231263;
        public static int tvNoVideoFoundB = 2131231264;
        public static int tvNoVideoFoundBSaved = 2131231265;
        public static int tvSmsSource = 2131231266;
        public static int tvVideo = 2131231267;
        public static int tvVideoB = 2131231268;
        public static int tvVideoBSaved = 2131231269;
        public static int viewFlipper = 2131231277;
        public static int viewFlipperB = 2131231278;
        public static int viewFlipperBSaved = 2131231279;
    }
    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
        public static int activity_sms = 2131427357;
        public static int activity_splash = 2131427358;
        public static int dialog_image_view = 2131427378;
        public static int file_paths = 2131427379;
        public static int fragment_status = 2131427380;
        public static int item_status = 2131427383;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
        public static int what = 2131558402;
        public static int what_foreground = 2131558403;
        public static int what_round = 2131558404;
    }
    public static final class string {
        private string() {}
        public static int app_name = 2131689500;
    }
    public static final class style {
        private style() {}
        public static int Base_Theme_StatusSaver = 2131755128;
        public static int Theme_StatusSaver = 2131755638;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int file_paths = 2131886082;
    }
}
