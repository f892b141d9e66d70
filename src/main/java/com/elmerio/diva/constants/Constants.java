/*
 * Shared string constants. They cover preference keys, intent extra keys, fixed display text,
 * identifiers of other apps and outside content, and option labels. Their values are stored or
 * passed between screens, so changing a key's value makes data saved or sent under the old value
 * unreachable by that key.
 */
package com.elmerio.diva.constants;

public class Constants {

    /**
     * Keys with CamelCase values; USER_TODAY_PERIODS_DATA_ACROSS_APP is the preference key
     * CalendarActivity reads today's day from, as JSON parsed into a PeriodDayModel.
     */
    public static final String DEVICE_UUID_KEY = "DeviceUUID";
    public static final String FIREBASE_APP_TOKEN = "FirebaseAppToken";
    public static final String TODAY_DATE = "TodayDate";
    public static final String TODAY_DATE_FOR_APP_OPENED = "TodayDateForAppOpened";
    public static final String USER_INITIAL_PREDICTION_DATA = "UserInitialPredictionData";
    public static final String USER_PERIODS_DATA = "UserPeriodsData";
    public static final String USER_PERIODS_DATA_UNSYNCHED = "UserPeriodsDataUnsynched";
    public static final String USER_TODAY_PERIODS_DATA_ACROSS_APP = "UserTodayPeriodsDataAcrossApp";
    public static final String USER_TODAY_PERIODS_DATA_UNSYNCHED = "UserTodayPeriodsDataUnsynched";

    /**
     * USER_PERIODS_DATA_CALENDAR is the intent extra that carries the tapped day's JSON from
     * CalendarActivity to QuestionareActivity.
     */
    public static final String FROM_HOME = "FROM_HOME";
    public static final String USER_PERIODS_DATA_CALENDAR = "USER_PERIODS_DATA_CALENDAR";

    /**
     * Fixed text shown to the user.
     */
    public static final String APP_NAME = "Diva";
    public static final String NO_INTERNET = "No internet connection. Please check your connection and try again.";

    /**
     * Identifiers of other apps and of outside content, kept as plain strings.
     */
    public static final String LINKUP_PACKAGE_NAME = "com.elmerio.linkup";
    public static final String FRISKY_PACKAGE_NAME = "com.elmerio.frisky";
    public static final String YOUTHPULSE_LINK = "https://youthpulse.ng";
    public static final String VIDEO_ID_BREASTS = "kB7fQ2xLm4E";
    public static final String VIDEO_ID_TESTICLES = "tR3wZ9pYc1H";

    /**
     * Option labels whose values are the display text itself.
     */
    public static final String OPTION_SEXUAL_ACTIVITIES_TYPES = "Types of sexual activities";
    public static final String OPTION_PUBERTY_IN_BOYS = "Puberty in boys";
    public static final String OPTION_PUBERTY_IN_GIRLS = "Puberty in girls";
    public static final String OPTION_HOW_PREGNANCY_OCCOUR_BASIC_STEPS = "How pregnancy occurs";
    public static final String OPTION_HOW_FEMALE_CONDOM_USE = "How to use a female condom";
    public static final String OPTION_HOW_MALE_CONDOM_USE = "How to use a male condom";
    public static final String OPTION_HOW_MENSTRUATION_PAD_USE = "How to use a sanitary pad";
    public static final String OPTION_HOW_TEMPON_USE = "How to use a tampon";
    public static final String OPTION_STEP_BY_STEP_GUIDE_TO_USE_MENSTRUAL_CUP = "How to use a menstrual cup";
    public static final String OPTION_FEMALE_CONDOMS = "Female condoms";
    public static final String OPTION_MALE_CONDOMS = "Male condoms";
    public static final String OPTION_CONTRACEPTIVE_PILLS = "Contraceptive pills";
    public static final String OPTION_IUD = "Intrauterine device";
    public static final String OPTION_INJECTIONS = "Contraceptive injections";
}
