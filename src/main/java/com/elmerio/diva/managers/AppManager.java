/*
 * Builds one shared helper object that loads content rows from a bundled spreadsheet, holds a few
 * shared selection values, and offers screen, location, date, bitmap-blur and app-launch
 * utilities. getInstance creates it once, parses the spreadsheet, initializes AppPreferenceManager
 * and sets network timeouts, so getting the instance first prepares the preference store the JSON
 * helpers use. Period days are kept as JSON in two preference entries, a synced list and an
 * unsynced list. Local edits are upserted by date into the unsynced list, server-confirmed days
 * move into the synced list and leave the unsynced one, and readers merge both with unsynced
 * values winning. Hospitals are merged by id into one stored JSON list. Methods that take no
 * Context use the one stored at creation or through setContext.
 */
package com.elmerio.diva.managers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elmerio.diva.activities.BaseActivity;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.PreferrenceHospitalsModel;
import com.elmerio.diva.helping_models.PreferrenceHospitalsModel.PreferrenceHospitalModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.models.KnowYourBodyExcelSheetRow;
import com.elmerio.diva.models.LocalAreaExcelSheetRow;
import com.elmerio.diva.models.PeriodDayModel;
import com.elmerio.diva.models.PredictionDataModel;
import com.elmerio.diva.models.UnsynchedDivaDaysModel;
import com.elmerio.diva.network_response_models.GetPeriodResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * The constructor is private and instances come from getInstance, so every caller shares the same
 * field values and the same stored Context.
 */
public class AppManager {

    /**
     * Rows parsed by readKnowYourBodyDataFromExcel. Each read replaces the list with a fresh one,
     * and it holds at most 12 rows because the reader stops after the header plus twelve data
     * rows.
     */
    private List<KnowYourBodyExcelSheetRow> knowYourDataList;
    /**
     * Holder for a PeriodDayModel passed between callers through the shared instance; it stays
     * null until setPeriodDayModel is called.
     */
    PeriodDayModel periodDayModel;
    /**
     * Selection values kept on the singleton so one caller can set them and another can read them
     * later; each is 0 until set.
     */
    private int selectedCategoryId;
    private double selectedPlaceLatitde, selectedPlaceLongitude;
    /**
     * Context captured at creation or replaced through setContext. openSMSApp, openWhatsApp,
     * openEmail and getCurrentCountryCode use it instead of taking a Context parameter.
     */
    private Context context;

    public List<KnowYourBodyExcelSheetRow> getKnowYourDataList() {
        return knowYourDataList;
    }

    public PeriodDayModel getPeriodDayModel() {
        return periodDayModel;
    }

    public void setPeriodDayModel(PeriodDayModel periodDayModel) {
        this.periodDayModel = periodDayModel;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public int getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public void setSelectedCategoryId(int selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }

    public double getSelectedPlaceLatitde() {
        return selectedPlaceLatitde;
    }

    public void setSelectedPlaceLatitde(double selectedPlaceLatitde) {
        this.selectedPlaceLatitde = selectedPlaceLatitde;
    }

    public double getSelectedPlaceLongitude() {
        return selectedPlaceLongitude;
    }

    public void setSelectedPlaceLongitude(double selectedPlaceLongitude) {
        this.selectedPlaceLongitude = selectedPlaceLongitude;
    }

    private AppManager(Context mContext){
        context = mContext;

    }

    /**
     * The shared instance. It is public and static, so assigning it null makes the next
     * getInstance call build a new one and repeat the setup steps.
     */
    public static AppManager mAppManager;

    /**
     * Creates the singleton lazily on the first call. Later calls return it and ignore mContext,
     * so the kept Context is the first one passed unless setContext replaces it.
     */
    public static AppManager getInstance(Context mContext){

        if(mAppManager==null){

            mAppManager = new AppManager(mContext);

            // The spreadsheet is parsed once here, so getKnowYourDataList is already filled for
            // every later caller without reading the asset again.
            mAppManager.readKnowYourBodyDataFromExcel(mContext);

            // Preference setup runs here, before any JSON helper on this instance reads or writes
            // through AppPreferenceManager.
            AppPreferenceManager.initializePreferenceManager(mContext);

            RetrofitUtils.setTimeoutsForNetworkCalls();

        }

        return mAppManager;

    }


    /**
     * Parses the first sheet of the bundled content workbook into KnowYourBodyExcelSheetRow
     * objects. Errors while opening or parsing are only logged, and any rows added before the
     * failure stay in the list.
     */
    public void readKnowYourBodyDataFromExcel(Context mContext) {

        knowYourDataList = new ArrayList<KnowYourBodyExcelSheetRow>();

        try {
            AssetManager am =mContext.getAssets();
            // The file is opened from the app's assets. POIFSFileSystem reads the binary .xls
            // format, which is why HSSF classes are used throughout.
            InputStream inputStream = am.open("Diva_Content_Sheet.xls");
            POIFSFileSystem myFileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
            HSSFSheet mySheet = myWorkBook.getSheetAt(0);

             // Counts rows seen so far, header included. Row 0 is skipped, and the loop ends once
             // the count reaches 13.
             int i1 = 0;

            Iterator<Row> rowIterator = mySheet.rowIterator();

            while (rowIterator.hasNext() ) {

                HSSFRow myRow = (HSSFRow) rowIterator.next();

                // the first row holds the column headers
                if(i1!=0) {

                    // Position counter for the cells the iterator returns, not the sheet's column
                    // index. The mapping below therefore expects every cell up to the last used
                    // column to be present in the file; a missing cell moves each later value one
                    // slot to the left.
                    int i =0;

                    //data of each coloumn----------------
                    String data1 = null, data2 = null, data3 = null, data4 = null, data5 = null, data6 = null, data7 = null, data8 = null, data9 = null, data10 = null,
                            data11 = null, data12 = null, data13 = null, data14 = null, data15 = null, data16 = null, data17 = null, data18 = null, data19 = null, data20 = null,
                            data21 = null, data22 = null, data23 = null, data24 = null, data25 = null, data26 = null;

                    // Positions 6, 9, 12, 15, 18, 21, 24 and 27 hold comma-separated text that
                    // becomes these eight lists. Any position the row does not reach leaves its
                    // string or list null in the row that gets built.
                    List<String> dataList_1 = null, dataList_2 = null, dataList_3 = null, dataList_4 = null, dataList_5 = null, dataList_6 = null,
                            dataList_7 = null, dataList_8 = null;

                    //-------------------------------------------------------------------

                    for (Iterator<Cell> cellIterator = myRow.cellIterator(); cellIterator.hasNext(); i++) {

                        HSSFCell myCell = (HSSFCell) cellIterator.next();

                        if (i == 0) {
                            data1 = myCell.toString();
                        }else if (i == 1) {
                            data2 = myCell.toString();
                        }else if (i == 2) {
                            data3 = myCell.toString();
                        }else if (i == 3) {
                            data4 = myCell.toString();
                        }else if (i == 4) {
                            data5 = myCell.toString();
                        }else if (i == 5) {
                            data6 = myCell.toString();
                        }else if (i == 6) {
                            // Splits on commas, drops exactly-empty pieces and trims the rest, so
                            // "a, b,,c" becomes [a, b, c]. A piece made only of spaces passes the
                            // check and is kept as an empty string after trimming.
                            String[] separated = myCell.toString().split(",");
                            dataList_1 = new ArrayList<>();
                            for (int ise = 0; ise < separated.length; ise++){
                                if(!separated[ise].equalsIgnoreCase(""))
                                    dataList_1.add(separated[ise].trim());
                            }
                        }else if (i == 7) {
                            data7 = myCell.toString();
                        }else if (i == 8) {
                            data8 = myCell.toString();
                        }else if (i == 9) {
                            String[] separated = myCell.toString().split(",");
                            dataList_2 = new ArrayList<>();
                            for (int ise3 = 0; ise3 < separated.length; ise3++){
                                if(!separated[ise3].equalsIgnoreCase("")) {
                                    dataList_2.add(separated[ise3].trim());
                                }
                            }
                        }else if (i == 10) {
                            data9 = myCell.toString();
                        }else if (i == 11) {
                            data10 = myCell.toString();
                        }else if (i == 12) {
                            String[] separated = myCell.toString().split(",");
                            dataList_3 = new ArrayList<>();
                            for (int ise1= 0; ise1 < separated.length; ise1++){
                                if(!separated[ise1].equalsIgnoreCase(""))
                                    dataList_3.add(separated[ise1].trim());
                            }
                        }else if (i == 13) {
                            data11 = myCell.toString();
                        }else if (i == 14) {
                            data12 = myCell.toString();
                        }else if (i == 15) {
                            String[] separated = myCell.toString().split(",");
                            dataList_4 = new ArrayList<>();
                            for (int ise4 = 0; ise4 < separated.length; ise4++){
                                if(!separated[ise4].equalsIgnoreCase(""))
                                    dataList_4.add(separated[ise4].trim());
                            }
                        }else if (i == 16) {
                            data13 = myCell.toString();
                        }else if (i == 17) {
                            data14 = myCell.toString();
                        }else if (i == 18) {
                            String[] separated = myCell.toString().split(",");
                            dataList_5 = new ArrayList<>();
                            for (int ise5 = 0; ise5 < separated.length; ise5++){
                                if(!separated[ise5].equalsIgnoreCase(""))
                                    dataList_5.add(separated[ise5].trim());
                            }
                        }else if (i == 19) {
                            data15 = myCell.toString();
                        }else if (i == 20) {
                            data16 = myCell.toString();
                        }else if (i == 21) {
                            String[] separated = myCell.toString().split(",");
                            dataList_6 = new ArrayList<>();
                            for (int ise6 = 0; ise6 < separated.length; ise6++){
                                if(!separated[ise6].equalsIgnoreCase(""))
                                    dataList_6.add(separated[ise6].trim());
                            }
                        }else if (i == 22) {
                            data17 = myCell.toString();
                        }
                        else if (i == 23) {
                            data18 = myCell.toString();
                        }
                        else if (i == 24) {
                            String[] separated = myCell.toString().split(",");
                            dataList_7 = new ArrayList<>();
                            for (int ise6 = 0; ise6 < separated.length; ise6++){
                                if(!separated[ise6].equalsIgnoreCase(""))
                                    dataList_7.add(separated[ise6].trim());
                            }
                        }
                        else if (i == 25) {
                            data19 = myCell.toString();
                        }
                        else if (i == 26) {
                            data20 = myCell.toString();
                        }
                        else if (i == 27) {
                            String[] separated = myCell.toString().split(",");
                            dataList_8 = new ArrayList<>();
                            for (int ise6 = 0; ise6 < separated.length; ise6++){
                                if(!separated[ise6].equalsIgnoreCase(""))
                                    dataList_8.add(separated[ise6].trim());
                            }
                        }
                        else if (i == 28) {
                            data21 = myCell.toString();
                        }
                        else if (i == 29) {
                            data22 = myCell.toString();
                        }
                        else if (i == 30) {
                            data23 = myCell.toString();
                        }
                        else if (i == 31) {
                            data24 = myCell.toString();
                        }
                        else if (i == 32) {
                            data25 = myCell.toString();
                        }
                        else if (i == 33) {
                            data26 = myCell.toString();
                        }

                    }


                    // Arguments interleave strings and lists in the same order as the columns, so
                    // any reordering of columns in the sheet needs a matching change to this call.
                    knowYourDataList.add(new KnowYourBodyExcelSheetRow(data1,data2,data3,data4,data5,data6,dataList_1,data7,data8,dataList_2,data9,
                            data10,dataList_3,data11,data12,dataList_4,data13,data14,dataList_5,data15,data16,dataList_6,data17,data18, dataList_7,data19,data20,dataList_8,data21
                            ,data22,data23, data24, data25, data26));

                }

                i1++;

                // Stops after the header plus twelve data rows, so rows further down the sheet are
                // never read.
                if (i1 == 13)
                    break;

            }

        } catch (Exception e) {
            // Any failure, such as a missing asset, ends parsing here; rows already added stay in
            // the list.
            Log.e("ContentValues", "error " + e.toString());
        }

    }


    /**
     * Reads the first sheet of the bundled areas workbook on every call, skips the header, and
     * returns one LocalAreaExcelSheetRow per data row; nothing is cached. On any error it logs and
     * returns the rows collected so far, which may be an empty list but is never null.
     */
    public List <LocalAreaExcelSheetRow> getLocalAreasFromAssets(Context mContext){

        List <LocalAreaExcelSheetRow> data = new ArrayList<LocalAreaExcelSheetRow>();

        try {
            AssetManager am = mContext.getAssets();
            InputStream inputStream = am.open("al_government_areas_of_nigeria.xls");
            POIFSFileSystem myFileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
            HSSFSheet mySheet = myWorkBook.getSheetAt(0);

            int i1 = 0;

            Iterator<Row> rowIterator = mySheet.rowIterator();

            while (rowIterator.hasNext()) {

                HSSFRow myRow = (HSSFRow) rowIterator.next();

                // the first row holds the column headers
                if (i1 != 0) {

                    // Cells are matched in the order the iterator returns them. Only the first
                    // three are read, and each defaults to an empty string when absent.
                    int i = 0;

                    //data of each coloumn----------------
                    String id = "", name = "", state_name = "";


                    //-------------------------------------------------------------------

                    for (Iterator<Cell> cellIterator = myRow.cellIterator(); cellIterator.hasNext(); i++) {

                        HSSFCell myCell = (HSSFCell) cellIterator.next();

                        if (i == 0) {
                            id = myCell.toString();
                        } else if (i == 1) {
                            name = myCell.toString();
                        } else if (i == 2) {
                            state_name = myCell.toString();
                        }

                    }

                    // The constructor takes the state name first and the area name second.
                    data.add(new LocalAreaExcelSheetRow(state_name, name));

                }

                i1++;

            }

        } catch (Exception e) {
            Log.e("ContentValues", "error " + e.toString());
        }

        return data;

    }


    /**
     * Builds an international number by dropping one leading '0' and adding '+' and the country
     * code in front. For example, ['0','1','2','3'] with "44" gives "+44123", and ['1','2','3']
     * gives the same. Only the first zero is removed. number must have at least one element,
     * because number[0] is read unconditionally.
     */
    public String makePhoneNumber (char[] number, String countryCode){

        String phoneNumber = "";

        if(number[0]=='0'){

            for (int i = 1; i < number.length; i++) {
                phoneNumber = phoneNumber + number[i];
            }

        }else {

            for (int i = 0; i < number.length; i++) {
                phoneNumber = phoneNumber + number[i];
            }

        }

        return "+"+countryCode + phoneNumber;

    }


    /**
     * Pixel width of the activity's default display, taken as x from Display.getSize;
     * getScreenHeight takes y from the same call.
     */
    public int getScreenWidth(Activity mActivity) {

        Display display =mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        return screenWidth;


    }

    public int getScreenHeight(Activity mActivity) {

        Display display =mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;

        return screenHeight;


    }


    /**
     * Divides by the system display density and truncates. At density 2.0, 300 px gives 150 dp and
     * 301 px also gives 150. It uses Resources.getSystem(), so it reflects the device density
     * rather than any per-activity configuration.
     */
    public int pxToDp(int px) {
        return (int) ((float) px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Multiplies by the system density and truncates toward zero: 3 dp at density 1.5 is 4.5 and
     * returns 4.
     */
    public int dpToPx(int dp) {
        return (int) ((float) dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Distance between two latitude/longitude points given in degrees, using the spherical law of
     * cosines. For example, two points on the same meridian one degree of latitude apart reduce
     * t1+t2+t3 to cos(1°), so tt is about 0.017453 rad and the result is about 111,108.
     */
    public double meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b,
                                             float lng_b) {
        // degrees per radian
        float pk = 57.29578F;

        // Each degree value becomes radians by dividing by the degrees-per-radian constant; the
        // float inputs widen to double here.
        double a1 = lat_a / pk;
        double a2 = lng_a / pk;
        double b1 = lat_b / pk;
        double b2 = lng_b / pk;

        // t1 + t2 equals cos(a1)·cos(b1)·cos(a2 − b2), so with t3 the sum is the cosine of the
        // central angle between the two points.
        double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
        double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
        double t3 = Math.sin(a1) * Math.sin(b1);
        double tt = Math.acos(t1 + t2 + t3);

        // Scales the central angle in radians by 6366000 to give the returned distance.
        return 6366000 * tt;
    }


    /**
     * Does no check of its own. It returns the static flag BaseActivity keeps, so the answer is
     * only as current as BaseActivity's last update.
     */
    public boolean isConnectedToInternet(){

        return BaseActivity.isNetworkAvailable;

    }


    /**
     * Fraction of each side kept before blurring. Blurring a smaller bitmap costs less, and the
     * returned bitmap keeps this reduced size.
     */
    private static final float BITMAP_SCALE = 0.4f;
    /**
     * Radius passed to ScriptIntrinsicBlur, which accepts values above 0 up to 25.
     */
    private static final float BLUR_RADIUS = 5f;

    /**
     * Downscales the image to 40% per side, blurs it with RenderScript's intrinsic Gaussian blur,
     * and returns a new bitmap at the reduced size: 1000×500 in gives 400×200 out. Each call
     * creates and destroys its own RenderScript context.
     */
    public Bitmap blur(Context mContext, Bitmap image) {
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        // filter=false selects nearest-neighbour scaling for the downscale.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // The output starts as a copy of the scaled input, so it has the same size and config for
        // the output Allocation.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(mContext);
        // U8_4 means four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps such as those
        // captureScreen produces.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blur writes into the Allocation, so the result must be copied back into outputBitmap
        // before the native resources are released below.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap captureScreen(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);

        return bmp;
    }

    /**
     * Takes a snapshot of the view and then blurs it, so the result is 40% of the view's size per
     * side; a caller that fills the view with it has to stretch it.
     */
    public Bitmap getBlurredImage(Context mContext, View v) {

        Bitmap viewBitmap = captureScreen(v);
        Bitmap newBitmap = null;

            newBitmap = blur(mContext, viewBitmap);


        return newBitmap;

    }


    /**
     * Returns true only when both the GPS and the network location providers are enabled, so one
     * provider on is not enough. An exception from either query counts that provider as disabled.
     */
    public boolean checkIfLocationInformationTurnedOn(Context mContext) {

        boolean gps_enabled = false;
        boolean network_enabled = false;

        LocationManager mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (gps_enabled && network_enabled) {

            return true;

        }else {

            return false;

        }

    }


        /**
         * Hides the soft keyboard for the activity's window. When nothing has focus, a new View
         * stands in so there is a view to take a window token from.
         */
        public void hideKeyboard(Activity context) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // check if no view has focus:
            View v = context.getCurrentFocus();
            if (v == null)
                v = new View(context);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }



        /**
         * Uses the stored Context rather than a parameter. It returns the ISO country code of the
         * network the phone is registered on, which follows the network rather than the SIM and
         * can be empty when no network is available.
         */
        public String getCurrentCountryCode (){

            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            return manager.getNetworkCountryIso();

        }


        /**
         * Returns the number of whole days from the second date to the first, positive when the
         * first date is later. A first date on the 10th and a second on the 3rd of the same month
         * give 7. Months are 1-based, as Joda-Time expects, unlike Calendar.
         */
        public int getDaysDifferenceInDates (int year, int month , int day, int year1, int month1 , int day1) {


                // Both dates are built at midnight in the default time zone and turned into
                // LocalDate, so only calendar days count toward the difference.
                DateTime dateTime1 = new DateTime(year, month, day, 00, 00, 00);
                DateTime dateTime2 = new DateTime(year1, month1, day1, 00, 00, 00);

                LocalDate d1 = dateTime2.toLocalDate();
                LocalDate d2 = dateTime1.toLocalDate();

                // daysBetween(d1, d2) counts from the second date to the first, which gives the
                // sign described above.
                int days = Days.daysBetween(d1, d2).getDays();


            return days;

        }


        /**
         * Decodes the user saved as JSON under "CurrentUser"; returns null when nothing is stored.
         */
        public SignupResponseUserModel getCurrentUserFromPreferences () {

            String userString = AppPreferenceManager.getString("CurrentUser" ,null);

            if(userString == null) {

                return null;

            } else {

              SignupResponseUserModel  currentUser = new Gson().fromJson(userString
                        , SignupResponseUserModel.class);

                return currentUser;

            }

        }


        /**
         * Counterpart of savePredictionDataToPreferences: both use
         * Constants.USER_INITIAL_PREDICTION_DATA, and null is returned when nothing has been
         * saved.
         */
        public PredictionDataModel getPredictionDataFromPreferences () {

            String userString = AppPreferenceManager.getString(Constants.USER_INITIAL_PREDICTION_DATA ,null);

            if(userString == null) {

                return null;

            } else {

                PredictionDataModel currentPredictionUserData = new Gson().fromJson(userString
                        , PredictionDataModel.class);

                return currentPredictionUserData;

            }

        }

        /**
         * Serializes the whole model with Gson and overwrites any earlier value under the same
         * key.
         */
        public void savePredictionDataToPreferences (PredictionDataModel pd) {

            String json = new Gson().toJson(
                    pd);
           AppPreferenceManager.setString(Constants.USER_INITIAL_PREDICTION_DATA,json);

        }



        /**
         * Parses a yyyy-MM-dd string, adds addDays (negative values go back) and formats the
         * result. Calendar.add carries across month and year ends, so the last day of December
         * plus 1 gives the first of January of the next year.
         */
        public String addDayToDate(String strDate, int addDays){

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();

            // If parsing fails, the stack trace is printed and the calendar keeps the current
            // time, so the result becomes today plus addDays.
            try {

                calendar.setTime(formatter.parse(strDate));
            }catch (ParseException e){
                e.printStackTrace();
            }

            calendar.add(Calendar.DAY_OF_YEAR, addDays);

            strDate = formatter.format(new Date(calendar.getTimeInMillis()));

            return strDate;


        }

        /**
         * Returns the date dayCount days back, counting today as the first of them, formatted
         * yyyy-MM-dd. dayCount 7 moves back 6 days, so today and the result span 7 days inclusive;
         * dayCount 1 returns today, and dayCount 0 returns tomorrow.
         */
        public String subtractDaysFromToday(int dayCount) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance(); // creates calendar
            cal.setTime(new Date());


            // The +1 makes today count as one of the dayCount days.
            cal.add(Calendar.DATE,-dayCount+1);


            String newDate = dateFormat.format(cal.getTime());

            return newDate;
    }


    /**
     * Uses the same inclusive count as subtractDaysFromToday but starts from dateString: dayCount
     * 3 returns the date two days before it. If dateString fails to parse, the calendar stays at
     * the current time, so today becomes the starting point.
     */
    public String subtractDaysFromGivenDate(String dateString , int dayCount) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance(); // creates calendar
        try {
            cal.setTime(dateFormat.parse(dateString));
        }catch (ParseException e){
            e.printStackTrace();
        }

        cal.add(Calendar.DATE,-dayCount+1);


        String newDate = dateFormat.format(cal.getTime());

        return newDate;
    }










    /**
     * Upserts one day into the unsynced list stored as JSON under
     * Constants.USER_PERIODS_DATA_UNSYNCHED, matching dates as strings compared
     * case-insensitively, then rewrites the whole entry.
     */
    public void addUpdatedDivaDayToUnsynchedPeriodsDaysList (PeriodDayModel pd){

        String unsyncedDaysUserString = AppPreferenceManager.getString(Constants.USER_PERIODS_DATA_UNSYNCHED ,null);
        UnsynchedDivaDaysModel currentUnsynchedDaysPredictionUserData;

        // No stored list yet, so a new model is built whose list holds only pd.
        if(unsyncedDaysUserString == null) {
            currentUnsynchedDaysPredictionUserData = new UnsynchedDivaDaysModel();

                List<PeriodDayModel> periodDays = new ArrayList<PeriodDayModel>(){};
                currentUnsynchedDaysPredictionUserData.setUnsynchedDays(periodDays);
                currentUnsynchedDaysPredictionUserData.getUnsynchedDays().add(pd);

        } else {

            boolean daySaved = false;

            currentUnsynchedDaysPredictionUserData = new Gson().fromJson(unsyncedDaysUserString
                        , UnsynchedDivaDaysModel.class);

                // On a date match, the five flags are copied onto the stored entry and its id is
                // left as stored. Only the first matching entry is updated.
                for (int i = 0; i < currentUnsynchedDaysPredictionUserData.getUnsynchedDays().size(); i++) {
                if(currentUnsynchedDaysPredictionUserData.getUnsynchedDays().get(i).getDate()
                            .equalsIgnoreCase(pd.getDate())){

                    currentUnsynchedDaysPredictionUserData.getUnsynchedDays().get(i).setPeriod(pd.isPeriod());
                    currentUnsynchedDaysPredictionUserData.getUnsynchedDays().get(i).setCramps(pd.isCramps());
                    currentUnsynchedDaysPredictionUserData.getUnsynchedDays().get(i).setContraceptives(pd.isContraceptives());
                    currentUnsynchedDaysPredictionUserData.getUnsynchedDays().get(i).setSexualIntercourse(pd.isSexualIntercourse());
                    currentUnsynchedDaysPredictionUserData.getUnsynchedDays().get(i).setFertieDays(pd.isFertieDays());

                    daySaved = true;

                    break;

                }

                }

                // A date that is not found is appended, so writes through this method keep at most
                // one entry per date.
                if(!daySaved){

                    currentUnsynchedDaysPredictionUserData.getUnsynchedDays().add(pd);

                }

        }

        String json = new Gson().toJson(
                currentUnsynchedDaysPredictionUserData);
        AppPreferenceManager.setString(Constants.USER_PERIODS_DATA_UNSYNCHED,json);

    }


    /**
     * Records a day the server has confirmed. It upserts the day by date into the synced JSON
     * under Constants.USER_PERIODS_DATA, copying the id and the five flags on a match. When synced
     * data already existed, it also removes the same date from the unsynced list so the two stores
     * do not both hold it.
     */
    public void addUpdatedDivaDayToSynchedPeriodsDaysList (PeriodDayModel pd) {

        String unsyncedDaysUserString = AppPreferenceManager.getString(Constants.USER_PERIODS_DATA, null);
        GetPeriodResponseModel currentSynchechedDaysUserData;

        // This path calls setData on getResponse() of a newly built model, so it relies on that
        // model starting with a response object; the unsynced list is left as it is in this
        // branch.
        if (unsyncedDaysUserString == null) {

            currentSynchechedDaysUserData = new GetPeriodResponseModel();

            List<PeriodDayModel> periodDays = new ArrayList<PeriodDayModel>() {
            };

            currentSynchechedDaysUserData.getResponse().setData(periodDays);
            currentSynchechedDaysUserData.getResponse().getData().add(pd);

        } else {

            currentSynchechedDaysUserData = new Gson().fromJson(unsyncedDaysUserString
                    , GetPeriodResponseModel.class);

            boolean daySaved = false;

            // Stored JSON may lack the data array, so an empty list is created before the match
            // loop walks it.
            if (currentSynchechedDaysUserData.getResponse().getData() == null)
                currentSynchechedDaysUserData.getResponse().setData(new ArrayList<>());

            for (int i = 0; i < currentSynchechedDaysUserData.getResponse().getData().size(); i++) {
                if (currentSynchechedDaysUserData.getResponse().getData().get(i).getDate()
                        .equalsIgnoreCase(pd.getDate())) {

                    currentSynchechedDaysUserData.getResponse().getData().get(i).setId(pd.getId());
                    currentSynchechedDaysUserData.getResponse().getData().get(i).setPeriod(pd.isPeriod());
                    currentSynchechedDaysUserData.getResponse().getData().get(i).setCramps(pd.isCramps());
                    currentSynchechedDaysUserData.getResponse().getData().get(i).setContraceptives(pd.isContraceptives());
                    currentSynchechedDaysUserData.getResponse().getData().get(i).setSexualIntercourse(pd.isSexualIntercourse());
                    currentSynchechedDaysUserData.getResponse().getData().get(i).setFertieDays(pd.isFertieDays());

                    daySaved = true;

                    break;

                }

            }

            if (!daySaved) {

                currentSynchechedDaysUserData.getResponse().getData().add(pd);

            }

            //if synchhed remove from unsynched list----------------------------------------

            unsyncedDaysUserString = AppPreferenceManager.getString(Constants.USER_PERIODS_DATA_UNSYNCHED, null);
            // The unsynced list is read again here and written back only when an entry with the
            // same date is found and removed. Gson returns null for a missing string, which the
            // null check below handles.
            UnsynchedDivaDaysModel UnsynchedDays = new Gson().fromJson(unsyncedDaysUserString
                    , UnsynchedDivaDaysModel.class);

            if (UnsynchedDays != null) {

                for (int i = 0; i < UnsynchedDays.getUnsynchedDays().size(); i++) {

                    if (UnsynchedDays.getUnsynchedDays().get(i).getDate().
                            equalsIgnoreCase(pd.getDate())) {

                        // break follows the removal, so the indexes that shift after remove() are
                        // never used.
                        UnsynchedDays.getUnsynchedDays().remove(i);

                        String json = new Gson().toJson(
                                UnsynchedDays);
                        AppPreferenceManager.setString(Constants.USER_PERIODS_DATA_UNSYNCHED, json);

                        break;

                    }

                }
            }

            //----------------------------------------------------------------------------
        }

        // Written in both branches, after any change to the unsynced list above.
        String json = new Gson().toJson(
                currentSynchechedDaysUserData);
        AppPreferenceManager.setString(Constants.USER_PERIODS_DATA,json);

    }


        /**
         * Returns one list combining both stores, with unsynced values winning on a shared date.
         * Neither stored gives null; only synced gives its data; only unsynced gives its days.
         * When both are stored, it gives the merged list, or whichever inner list is non-null. The
         * merged result is built in memory only and is never written back.
         */
        public List<PeriodDayModel> getAllSynchedAndUnsynchedDaysFromPreferences () {

            String unsyncedDaysUserString = AppPreferenceManager.getString(Constants.USER_PERIODS_DATA_UNSYNCHED ,null);

        if(unsyncedDaysUserString == null) {

            String userString = AppPreferenceManager.getString(Constants.USER_PERIODS_DATA ,null);

            if(userString == null) {

                return null;

            } else {

                GetPeriodResponseModel currentSynchechedDaysUserData = new Gson().fromJson(userString
                        , GetPeriodResponseModel.class);


                return  currentSynchechedDaysUserData.getResponse().getData();

            }


        } else {

            String userString = AppPreferenceManager.getString(Constants.USER_PERIODS_DATA ,null);

            UnsynchedDivaDaysModel    currentUnsynchedDaysUserData = new Gson().fromJson(unsyncedDaysUserString
                    , UnsynchedDivaDaysModel.class);

            if(userString == null) {

                return currentUnsynchedDaysUserData.getUnsynchedDays();

            } else {

                GetPeriodResponseModel    currentSynchechedDaysUserData = new Gson().fromJson(userString
                        , GetPeriodResponseModel.class);


                // For each unsynced day, its five flags are copied onto the synced day with the
                // same date, keeping the synced id; if no date matches, the unsynced day is
                // appended. For example, synced A and B plus unsynced B' and C give A, B carrying
                // B' flags, and C.
                if (currentSynchechedDaysUserData.getResponse().getData() != null &&
                        currentUnsynchedDaysUserData.getUnsynchedDays() != null) {

                    for (int i1 = 0; i1 < currentUnsynchedDaysUserData.getUnsynchedDays().size(); i1++) {

                        boolean daySaved = false;

                        for (int i = 0; i < currentSynchechedDaysUserData.getResponse().getData().size(); i++) {
                            if (currentSynchechedDaysUserData.getResponse().getData().get(i).getDate()
                                    .equalsIgnoreCase(currentUnsynchedDaysUserData.getUnsynchedDays().get(i1)
                                            .getDate())) {

                                List<PeriodDayModel> synchedDays = currentSynchechedDaysUserData.getResponse().getData();

                                synchedDays.get(i)
                                        .setPeriod(currentUnsynchedDaysUserData.getUnsynchedDays().get(i1).isPeriod());

                                synchedDays.get(i)
                                        .setCramps(currentUnsynchedDaysUserData.getUnsynchedDays().get(i1).isCramps());

                                synchedDays.get(i)
                                        .setContraceptives(currentUnsynchedDaysUserData.getUnsynchedDays().get(i1).isContraceptives());

                                synchedDays.get(i)
                                        .setSexualIntercourse(currentUnsynchedDaysUserData.getUnsynchedDays().get(i1).isSexualIntercourse());

                                synchedDays.get(i)
                                        .setFertieDays(currentUnsynchedDaysUserData.getUnsynchedDays().get(i1).isFertieDays());

                                daySaved = true;

                                break;

                            }

                        }

                        if (!daySaved) {

                            currentSynchechedDaysUserData.getResponse().getData()
                                    .add(currentUnsynchedDaysUserData.getUnsynchedDays().get(i1));

                        }

                    }

                    return currentSynchechedDaysUserData.getResponse().getData();

                } else {

                    // At least one inner list is null here, so the non-null one is returned as it
                    // is, or null when both are null.
                    if(currentSynchechedDaysUserData.getResponse().getData()==null && currentUnsynchedDaysUserData.getUnsynchedDays()==null) {

                        return null;

                    }else if(currentSynchechedDaysUserData.getResponse().getData()==null){

                        return currentUnsynchedDaysUserData.getUnsynchedDays();

                    }else if(currentUnsynchedDaysUserData.getUnsynchedDays()==null){

                        return currentSynchechedDaysUserData.getResponse().getData();

                    }else {

                        return null;

                    }

                }

            }

        }

    }



        /**
         * Returns the unsynced days alone, without the synced list; null when nothing is stored.
         */
        public List<PeriodDayModel> getUnsynchedDaysFromPreferences () {

        String unsyncedDaysUserString = AppPreferenceManager.getString(Constants.USER_PERIODS_DATA_UNSYNCHED ,null);
        UnsynchedDivaDaysModel currentUnsynchedDaysUserData;

        if(unsyncedDaysUserString == null) {

            return null;

        } else {

            currentUnsynchedDaysUserData = new Gson().fromJson(unsyncedDaysUserString
                    , UnsynchedDivaDaysModel.class);

            return currentUnsynchedDaysUserData.getUnsynchedDays();

        }

    }








    /**
     * Adds hospitals from hl to the JSON list under "AllHospitals" unless one with the same id is
     * already stored; existing entries, service names included, are never changed. New entries get
     * serviceName when combineWithPreferences is true and an empty string otherwise. hl must be
     * non-null because its size is read directly.
     */
    public void saveHospitalsInPreferences (List<HospitalResponseModel> hl, String serviceName, boolean combineWithPreferences) {

        String hospitalsString = AppPreferenceManager.getString("AllHospitals" ,null);
        List<PreferrenceHospitalModel> pl = null;
        // Gson returns null when no string is stored, and the null check below turns that into a
        // new response and list.
        PreferrenceHospitalsModel.Response serverResponse = new Gson().fromJson(hospitalsString
                , PreferrenceHospitalsModel.Response.class);

        if(serverResponse == null) {

            serverResponse = new PreferrenceHospitalsModel.Response();

            pl = new ArrayList<>();

        } else {

            pl =  serverResponse.getPreferrenceHospitals();

            if(pl==null){

                pl = new ArrayList<>();

            }

        }


        // The inner scan also covers entries appended earlier in this same loop, so an id repeated
        // inside hl is stored once. For example, hl ids [4, 7, 4] on an empty store give two
        // entries, 4 and 7.
        for (int i = 0; i<hl.size();i++) {

            boolean hospitalExists = false;

            for(int si = 0; si<pl.size() ; si++ ){

                if(hl.get(i).getId() == pl.get(si).getHospitalResponseModel().getId()){

                    hospitalExists = true;
                    break;

                }


            }

            if(!hospitalExists){

                PreferrenceHospitalModel phm = new PreferrenceHospitalModel();

                if(combineWithPreferences){

                    phm.setServiceName(serviceName);

                } else {

                    phm.setServiceName("");

                }

                phm.setHospitalResponseModel(hl.get(i));
                pl.add(phm);

            }

        }

        // The whole list is serialized again and overwrites the previous value.
        serverResponse.setPreferrenceHospitals(pl);

        hospitalsString = new Gson().toJson(serverResponse);

        AppPreferenceManager.setString("AllHospitals",hospitalsString);

    }


    /**
     * Returns an empty list when nothing is stored. Otherwise it returns the stored list as
     * decoded, which is null if the stored JSON lacks that array.
     */
    public List<PreferrenceHospitalModel> getAllSavedHospitals (){

        String hospitalsString = AppPreferenceManager.getString("AllHospitals" ,null);
        PreferrenceHospitalsModel.Response currentHospitals = new Gson().fromJson(hospitalsString
                , PreferrenceHospitalsModel.Response.class);

        if(currentHospitals == null) {

            return new ArrayList<>();

        } else {

            return currentHospitals.getPreferrenceHospitals();

        }

    }



    /**
     * Launches the installed app for the given package. When the package manager has no launch
     * intent for it, an ACTION_VIEW intent opens that package's store details page instead.
     */
    public void openApp(Context context, String packagename) {

        Intent i = context.getPackageManager().getLaunchIntentForPackage(packagename);

        if (i != null){

            context.startActivity(i);

        }else{

            context. startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));

        }

    }


        /**
         * Opens the messaging app with a fixed recipient and an empty body, using the stored
         * Context; the mms-sms type picks the messaging app without a URI.
         */
        public void openSMSApp() {
            String phoneNumber = "55500";
            String smsBody = "";


                Intent smsVIntent = new Intent(Intent.ACTION_VIEW);
            smsVIntent.setType("vnd.android-dir/mms-sms");
                smsVIntent.putExtra("address", phoneNumber);
                smsVIntent.putExtra("sms_body", smsBody);

                context.startActivity(smsVIntent);

        }


        /**
         * Sends a SENDTO smsto intent to a fixed number, limited to one specific package. If
         * starting it throws, for example because that package is not installed, a long toast is
         * shown instead.
         */
        public void openWhatsApp(){
            try{
                Intent sendIntent =new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + "15555550100" + "?body=" + ""));
                sendIntent.setPackage("com.whatsapp");
                context.startActivity(sendIntent);
            }
            catch(Exception e){
                e.printStackTrace();
                Toast.makeText(context, "it may be you dont have whats app", Toast.LENGTH_LONG).show();
            }

        }

           /**
            * Sends an ACTION_SEND intent of type message/rfc822, so the chooser lists apps that
            * handle email, with a fixed recipient and subject filled in. If no app matches, a
            * short toast is shown.
            */
           private void openEmail (){
               Intent email = new Intent(Intent.ACTION_SEND);
               email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
               email.putExtra(Intent.EXTRA_SUBJECT, "Frisky query");
               email.putExtra(Intent.EXTRA_TEXT, "");
               email.setType("message/rfc822");
               try {
                   // the user can choose the email client
                   context.startActivity(Intent.createChooser(email, "Send email using..."));
               } catch (ActivityNotFoundException ex) {
                   Toast.makeText(context, "No email clients installed.",
                           Toast.LENGTH_SHORT).show();
               }
           }

}
