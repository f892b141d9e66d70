/*
 * Lets the signed-in user edit their profile fields and optionally replace the profile picture,
 * then sends the whole profile to the server. onCreate builds the screen through
 * populateProfileData, which attaches a pick-list dialog to each selectable field and fills every
 * field from the user stored in preferences. Save either calls saveProfileRequest directly or,
 * when a new picture was picked through chooseImage and onActivityResult, first runs uploadImage.
 * The upload's success chain writes the new download URL into currentUser and only then calls
 * saveProfileRequest. The steps share state through filePath, isPictureSelected and currentUser. A
 * save whose response code equals "10" replaces the stored "CurrentUser" preference and leaves the
 * screen.
 */
package com.elmerio.diva.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.adapters.SpinnerAdapter;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.models.LocalAreaExcelSheetRow;
import com.elmerio.diva.network_response_models.SignupResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A single screen that holds its views, the loaded user and the picture-upload state as fields, so
 * the click handlers, the activity result and the network callbacks all read and write the same
 * objects.
 */
public class EditUserProfileActivity extends BaseActivity {

    /**
     * Save starts the upload-or-save flow; discard only navigates back, so any edits are dropped.
     */
    TextView btnSave, btnDiscard;

    /**
     * The full name is the only field typed by hand; the TextViews below are filled only by
     * choosing from pick-list dialogs or from the stored user.
     */
    EditText etFullname;
    TextView etGender, etAgeRange, etState, etLGA, etMartialStatus, eteducationalStatus, etSourceOfDownload;
    /**
     * ivUser shows the current picture loaded by Glide, and ivUser2 shows a newly picked bitmap.
     * onActivityResult swaps which of the two is visible, and tapping either one reopens the
     * picker.
     */
    CircularImageView ivUser, ivUser2;
    /**
     * Read from preferences in populateProfileData; saveProfileRequest copies identity fields from
     * it, and uploadImage overwrites its picture URL just before that copy.
     */
    SignupResponseUserModel currentUser;
    /**
     * Content Uri returned by the picker; uploadImage does nothing while it is null.
     */
    private Uri filePath;
    /**
     * Request code that onActivityResult compares against, so results started for other reasons
     * are ignored.
     */
    private final int PICK_IMAGE_REQUEST = 71;
    /**
     * Set only after the picked image decodes; from then on every save click goes through
     * uploadImage, because nothing here sets it back to false.
     */
    private boolean isPictureSelected = false;
    /**
     * Progress dialog owned by showProgress and hideProgress; a non-null value means one is
     * currently open.
     */
    ProgressDialog dialog;
    FirebaseStorage storage;
    StorageReference storageReference;
    /**
     * All state/local-area rows read from app assets, loaded once per creation and filtered by
     * setOptionsForLocalArea whenever the local-area picker opens.
     */
    List<LocalAreaExcelSheetRow> allLocalAreasList;
    /**
     * Content root used as the anchor for every Banner message on this screen.
     */
    public View rootview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);


        // The color resource is read as text because changeStatusBarColor parses a string with
        // Color.parseColor.
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));

        AppManager.getInstance(this);
        AppManager.getInstance(this).hideKeyboard(this);
        // Runs before populateProfileData attaches click listeners; the touch listeners it adds
        // return false, so those clicks still fire.
        setupUI(findViewById(R.id.rl_parent));

        populateProfileData();

        // get the Firebase  storage reference
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

    }

    /**
     * Only acts on API 21 and above, and older devices keep their default bar. Clearing the
     * translucent flag and requesting system-bar backgrounds are both needed for setStatusBarColor
     * to have a visible effect. Color.parseColor throws IllegalArgumentException on text it cannot
     * parse.
     */
    private void changeStatusBarColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }

    }

    /**
     * Binds every view, wires all listeners, builds the fixed option lists and then fills the
     * fields from the stored user. onCreate calls it before the storage reference exists, which is
     * fine because uploads only start from later clicks.
     */
    private void populateProfileData() {

        rootview = findViewById(android.R.id.content);
        btnSave = findViewById(R.id.btnSave);
        btnDiscard = findViewById(R.id.btnDiscard);

        btnSave.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // The connection check comes first, so nothing is
                                           // uploaded or sent offline. With a new picture, saving
                                           // is deferred until the upload's URL lookup succeeds,
                                           // and that callback calls saveProfileRequest itself.
                                           if (AppManager.getInstance(EditUserProfileActivity.this).isConnectedToInternet())
                                           {
                                               if (isPictureSelected)
                                               {
                                                   uploadImage();
                                               }else {
                                                   saveProfileRequest();
                                               }
                                           }else {
                                               internetConnectionError();
                                           }
                                       }
                                   }
        );


        // Discard and the back button behave the same: neither asks for confirmation nor saves.
        btnDiscard.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              onBackPressed();
                                          }
                                      }
        );

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           onBackPressed();
                                       }
                                   }
        );

        ivUser = findViewById(R.id.ivUser);
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage();
            }
        });

        ivUser2 = findViewById(R.id.ivUser2);
        ivUser2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage();

            }
        });

        etFullname = findViewById(R.id.etFullName);
        etGender = findViewById(R.id.etGender);
        etAgeRange = findViewById(R.id.etAgeRange);
        etState = findViewById(R.id.etStateOfResidence);
        etLGA = findViewById(R.id.etLocalArea);
        eteducationalStatus = findViewById(R.id.etES);
        etMartialStatus = findViewById(R.id.etMS);
        etSourceOfDownload = findViewById(R.id.etSource);

        // Loaded here rather than on each tap, so opening the local-area picker only filters an
        // in-memory list.
        allLocalAreasList = AppManager.getInstance(this).getLocalAreasFromAssets(this);

        // These lists are built once and captured by the dialog handlers. The `which` index from a
        // dialog selects from the same list instance the adapter displayed, so the text set always
        // matches the row tapped.
        final ArrayList<String> genderOptions = new ArrayList<>();
        genderOptions.add("Male");
        genderOptions.add("Female");

        final ArrayList<String> ageRangeOptions = new ArrayList<>();
        ageRangeOptions.add("0-4");
        ageRangeOptions.add("5-9");
        ageRangeOptions.add("10-14");
        ageRangeOptions.add("15-19");
        ageRangeOptions.add("20-24");
        ageRangeOptions.add("25-30");
        ageRangeOptions.add("31+");


        final ArrayList<String> statesOptions = new ArrayList<>();
        statesOptions.add("Abia");
        statesOptions.add("Adamawa");
        statesOptions.add("Akwa Ibom");
        statesOptions.add("Anambra");
        statesOptions.add("Bauchi");
        statesOptions.add("Bayelsa");
        statesOptions.add("Benue");
        statesOptions.add("Borno");
        statesOptions.add("Cross River");
        statesOptions.add("Delta");
        statesOptions.add("Ebonyi");
        statesOptions.add("Enugu");
        statesOptions.add("Edo");
        statesOptions.add("Ekiti");
        statesOptions.add("FCT Abuja");
        statesOptions.add("Gombe");
        statesOptions.add("Imo");
        statesOptions.add("Jigawa");
        statesOptions.add("Kaduna");
        statesOptions.add("Kano");
        statesOptions.add("Katsina");
        statesOptions.add("Kebbi");
        statesOptions.add("Kogi");
        statesOptions.add("Kwara");
        statesOptions.add("Lagos");
        statesOptions.add("Nasarawa");
        statesOptions.add("Niger");
        statesOptions.add("Ogun");
        statesOptions.add("Ondo");
        statesOptions.add("Osun");
        statesOptions.add("Oyo");
        statesOptions.add("Plateau");
        statesOptions.add("Rivers");
        statesOptions.add("Sokoto");
        statesOptions.add("Taraba");
        statesOptions.add("Yobe");
        statesOptions.add("Zamfara");

        final Resources res = getResources();


        etGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh adapter and dialog; selecting a row writes its text,
                // clears any error marker left on the field and closes the dialog.
                final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditUserProfileActivity.this, R.layout.spinner_item_signup, genderOptions, res);
                AlertDialog.Builder b = new AlertDialog.Builder(EditUserProfileActivity.this);
                b.setTitle("Select a gender");
                b.setAdapter(spinnerAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etGender.setText(genderOptions.get(which));
                        etGender.setError(null);
                        dialog.dismiss();
                    }
                });

                b.create().show();
            }
        });

        etAgeRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditUserProfileActivity.this, R.layout.spinner_item_signup, ageRangeOptions, res);
                AlertDialog.Builder b = new AlertDialog.Builder(EditUserProfileActivity.this);
                b.setTitle("Select an age range");
                b.setAdapter(spinnerAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etAgeRange.setText(ageRangeOptions.get(which));
                        etAgeRange.setError(null);

                        dialog.dismiss();
                    }
                });

                b.create().show();
            }
        });

        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditUserProfileActivity.this, R.layout.spinner_item_signup, statesOptions, res);
                AlertDialog.Builder b = new AlertDialog.Builder(EditUserProfileActivity.this);
                b.setTitle("Select a state");
                b.setAdapter(spinnerAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etState.setText(statesOptions.get(which));
                        etState.setError(null);
                        dialog.dismiss();
                    }
                });

                b.create().show();
            }
        });

        etLGA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The local-area list depends on the state text, so an empty state blocks the
                // picker and shows a 2.5-second info banner instead.
                if (!etState.getText().toString().equals("")) {

                    // The options are computed from whatever state text is set at the moment of
                    // the tap, including text loaded from the stored user rather than picked.
                    final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditUserProfileActivity.this, R.layout.spinner_item_signup, setOptionsForLocalArea(etState.getText().toString()), res);
                    AlertDialog.Builder b = new AlertDialog.Builder(EditUserProfileActivity.this);
                    b.setTitle("Select a LGA of " + etState.getText().toString());
                    b.setAdapter(spinnerAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list is filtered again rather than reused; since the same filter
                            // runs over the same rows and the same state text, the rows come back
                            // in the same order and `which` lands on the tapped entry.
                            etLGA.setText(setOptionsForLocalArea(etState.getText().toString()).get(which));
                            etLGA.setError(null);
                            dialog.dismiss();
                        }
                    });

                    b.create().show();
                } else {
                    Banner banner = Banner.make(rootview, EditUserProfileActivity.this, Banner.INFO, "Please select State first.", Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                }
            }
        });

        eteducationalStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOptionsForEducationalStatus returns a new list in a fixed order on each call,
                // so the index from this dialog matches the second call in the click handler.
                final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditUserProfileActivity.this, R.layout.spinner_item_signup, setOptionsForEducationalStatus(), res);
                AlertDialog.Builder b = new AlertDialog.Builder(EditUserProfileActivity.this);
                b.setTitle("Select an Education Status");
                b.setAdapter(spinnerAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        eteducationalStatus.setText(setOptionsForEducationalStatus().get(which));
                        eteducationalStatus.setError(null);
                        dialog.dismiss();
                    }
                });

                b.create().show();
            }
        });

        etMartialStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditUserProfileActivity.this, R.layout.spinner_item_signup, setOptionsForMartialStatus(), res);
                AlertDialog.Builder b = new AlertDialog.Builder(EditUserProfileActivity.this);
                b.setTitle("Select a Martial Status");
                b.setAdapter(spinnerAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etMartialStatus.setText(setOptionsForMartialStatus().get(which));
                        etMartialStatus.setError(null);
                        dialog.dismiss();
                    }
                });

                b.create().show();
            }
        });

        etSourceOfDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditUserProfileActivity.this, R.layout.spinner_item_signup, setOptionsForAppDownloadSource(), res);
                AlertDialog.Builder b = new AlertDialog.Builder(EditUserProfileActivity.this);
                b.setTitle("What is the Source of the App Download?");
                b.setAdapter(spinnerAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etSourceOfDownload.setText(setOptionsForAppDownloadSource().get(which));
                        etSourceOfDownload.setError(null);

                        dialog.dismiss();
                    }
                });

                b.create().show();
            }
        });


        // Field values come from the user saved in preferences, not from the server; whatever is
        // shown here is what saveProfileRequest sends back if left unchanged.
        currentUser = AppManager.getInstance(this).getCurrentUserFromPreferences();


        etFullname.setText(currentUser.getFullname());
        etGender.setText(currentUser.getGender());
        etAgeRange.setText(currentUser.getAgeRange());
        etState.setText(currentUser.getState());
        etLGA.setText(currentUser.getLocal_government_area());
        eteducationalStatus.setText(currentUser.getEducational_status());
        etMartialStatus.setText(currentUser.getMartial_status());
        etSourceOfDownload.setText(currentUser.getApp_download_source());

        // Loads the stored picture URL into ivUser with a center crop, showing the user_avtar
        // drawable while it loads.
        Glide.with(this)
                .load(currentUser.getProfile_picture_url())
                .centerCrop()
                .placeholder(R.drawable.user_avtar)
                .into(ivUser);
    }

    /**
     * Keeps the local-area name of every row whose state contains the given state, compared in
     * lower case. For example, "abia" matches a row whose state is "Abia" and also any row whose
     * state merely contains that text. Matches keep asset order and duplicates, and an empty state
     * would match every row.
     */
    private ArrayList<String> setOptionsForLocalArea(String state) {

        ArrayList<String> localAreas = new ArrayList<>();

        for (int i = 0; i < allLocalAreasList.size(); i++) {
            if (allLocalAreasList.get(i).getState().toLowerCase().contains(state.toLowerCase())) {
                localAreas.add(allLocalAreasList.get(i).getLocalGovernmentArea());
            }
        }

        return localAreas;
    }

    /**
     * A new list on every call, always in this order, because the click handlers call it twice and
     * rely on equal indexes.
     */
    private ArrayList<String> setOptionsForEducationalStatus() {

        ArrayList<String> esStatus = new ArrayList<>();

        esStatus.add("Primary School");
        esStatus.add("O-Level");
        esStatus.add("Graduate");
        esStatus.add("Masters");
        esStatus.add("PHD or Above");

        return esStatus;
    }

    /**
     * Same contract as the educational-status list: a fresh list in a fixed order, indexed by the
     * dialog's `which`.
     */
    private ArrayList<String> setOptionsForMartialStatus() {

        ArrayList<String> msStatus = new ArrayList<>();

        msStatus.add("Married");
        msStatus.add("Single");
        msStatus.add("Divorced");

        return msStatus;
    }

    /**
     * Fixed two-entry list, rebuilt on every call like the other option methods.
     */
    private ArrayList<String> setOptionsForAppDownloadSource() {

        ArrayList<String> adSource = new ArrayList<>();

        adSource.add("App Store");
        adSource.add("File Transfer");

        return adSource;
    }


    /**
     * Shows an info dialog in the gilroy_light font from assets. Tapping the icon does nothing,
     * and Ok only dismisses the dialog.
     */
    void showVerifyEmailAlert() {
        final PrettyDialog pDialog = new PrettyDialog(this);

        pDialog
                .setTitle("Verify your Email")
                .setMessage("Please verify your email before updating your profile info. We have sent you a verification email on your email address. Thank you.")
                .setTypeface(Typeface.createFromAsset(getResources().getAssets(), "gilroy_light.ttf"))
                .setIcon(
                        R.drawable.pdlg_icon_info,
                        R.color.light_blue,     // icon tint
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }
                )
                .addButton(
                        "Ok",                                        // button text
                        R.color.pdlg_color_white,                    // button text color
                        R.color.light_blue,               // button background color
                        new PrettyDialogCallback() {                 // button OnClick listener
                            @Override
                            public void onClick() {
                                pDialog.dismiss();
                            }

                        }
                )
                .show();
    }


    /**
     * Walks the view tree depth-first from the given view. Each non-EditText view, containers
     * included, gets a touch listener that hides the keyboard, which replaces any touch listener
     * it already had. Returning false leaves the event unconsumed, so normal click handling still
     * happens.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppManager.getInstance(EditUserProfileActivity.this).hideKeyboard(EditUserProfileActivity.this);

                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    // calling API
    private void saveProfileRequest() {
        // Builds a new model instead of editing currentUser, copying identity, verification,
        // password and picture URL from the stored user and the editable values from the views.
        // The request therefore always sends the full profile, not just the changed fields.
        RetrofitUtils.retrofitNetworkTasks apiInterface = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        // Opens the shared progress dialog; showProgress does nothing if one is already open, and
        // both callbacks close it first.
        showProgress(this, "Saving your changes");


        SignupResponseUserModel currentUserModel = new SignupResponseUserModel();

        currentUserModel.setNumberVerified(currentUser.isNumberVerified());
        currentUserModel.setEmailVerified(currentUser.isEmailVerified());
        currentUserModel.setUserId(currentUser.getUserId());
        currentUserModel.setProfile_picture_url(currentUser.getProfile_picture_url());
        currentUserModel.setPassword(currentUser.getPassword());
        currentUserModel.setEmail(currentUser.getEmail());
        currentUserModel.setNumber(currentUser.getNumber());

        currentUserModel.setFullname(etFullname.getText().toString());
        currentUserModel.setGender(etGender.getText().toString());
        currentUserModel.setAgeRange(etAgeRange.getText().toString());
        currentUserModel.setState(etState.getText().toString());
        // This repeats the call above; both copy the URL that uploadImage may have just updated on
        // currentUser.
        currentUserModel.setProfile_picture_url(currentUser.getProfile_picture_url());
        currentUserModel.setLocal_government_area(etLGA.getText().toString());
        currentUserModel.setEducational_status(eteducationalStatus.getText().toString());
        currentUserModel.setMartial_status(etMartialStatus.getText().toString());
        currentUserModel.setApp_download_source(etSourceOfDownload.getText().toString());


        // The server reply decides the outcome: the preference is only replaced when the response
        // code equals "10"; otherwise the server's message is shown and the screen stays open.
        apiInterface.editUser(currentUserModel, new Callback<SignupResponseModel>() {
            @Override
            public void success(SignupResponseModel signupResponseModel, Response response) {
                hideProgress();
                final Gson gson = new Gson();

                // The returned user is serialized with Gson before the code check, and only that
                // JSON is stored, so the next screen reads the server's copy rather than the
                // locally built model.
                String userString = gson.toJson(signupResponseModel.getResponse().getUser());

                if (signupResponseModel.getResponse().getResponseCode().equalsIgnoreCase("10")) {
                    AppPreferenceManager.setString("CurrentUser", userString);
                    Banner banner = Banner.make(rootview, EditUserProfileActivity.this, Banner.SUCCESS, "Updated user info", Banner.BOTTOM);
                    banner.show();
                    // Leaves the screen right after showing the success banner, which is attached
                    // to this activity's root view.
                    onBackPressed();
                } else {
                    Banner banner = Banner.make(rootview, EditUserProfileActivity.this, Banner.ERROR, signupResponseModel.getResponse().getMessage(), Banner.BOTTOM);
                    banner.show();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                hideProgress();
                if (error.getMessage() != null && error.getMessage().toLowerCase().contains("gson")) {
                    String message = "Email already exists";
                    Toast.makeText(EditUserProfileActivity.this, message, Toast.LENGTH_LONG).show();

                    Banner banner = Banner.make(rootview, EditUserProfileActivity.this, Banner.ERROR, message, Banner.BOTTOM);
                    banner.show();
                } else {
                    Banner banner = Banner.make(rootview, EditUserProfileActivity.this, Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                    banner.show();
                }

            }
        });
    }


    /**
     * Select Image method
     */
    private void chooseImage() {
        // Opens a system chooser for any image type; the pick arrives in onActivityResult tagged
        // with PICK_IMAGE_REQUEST.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    // get the selected image filepath
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a matching request code, RESULT_OK and a non-null data Uri. filePath is
        // assigned before decoding, so it holds the new Uri even when getBitmap throws. In that
        // case the preview and isPictureSelected stay as they were and the exception is only
        // printed.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            filePath = data.getData();
            Bitmap bitmap;
            try {
                // Decodes the whole image into memory just for the preview; the upload later reads
                // the original file through filePath.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                ivUser2.setVisibility(View.VISIBLE);
                ivUser.setVisibility(View.GONE);
                ivUser2.setImageBitmap(bitmap);
                isPictureSelected = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // get the file extension
    public String getFileExtension(Uri uri) {

        ContentResolver cR = getContentResolver();

        MimeTypeMap mime = MimeTypeMap.getSingleton();

        return mime.getExtensionFromMimeType(cR.getType(uri));

    }

    // uploading the image
    private void uploadImage() {

        // Without a picked Uri this returns silently, so no dialog appears and no save request is
        // sent.
        if (filePath != null) {

            // This non-cancelable dialog is separate from the dialog field and is closed on upload
            // success or failure, before saveProfileRequest opens its own.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading image...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Every upload gets a new object name, images/<id>/profile-pictures/<current
            // millis>.<extension>; for a user id 42 and a JPEG this is
            // images/42/profile-pictures/<millis>.jpg, so earlier pictures are never overwritten.
            final StorageReference ref = storageReference.child("images/" + currentUser.getId() + "/profile-pictures/" + System.currentTimeMillis() + "." + getFileExtension(filePath));

            ref.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            progressDialog.dismiss();
                            String downloadUri = taskSnapshot.getMetadata().getReference().getDownloadUrl().toString();
                            System.out.println("Jordan Uploaded file URL:" + downloadUri);

                            // get the image url and bind with current object
                            taskSnapshot.getMetadata().getReference().getDownloadUrl().
                                    addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri downloadUri) {

                                            currentUser.setProfile_picture_url(downloadUri.toString());
                                            saveProfileRequest();
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            Banner banner = Banner.make(rootview, EditUserProfileActivity.this, Banner.ERROR, "Failed " + e.getMessage(), Banner.BOTTOM);
                                            banner.show();
                                        }
                                    });

                        }
                    })

                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            Banner banner = Banner.make(rootview, EditUserProfileActivity.this, Banner.ERROR, "Failed " + e.getMessage(), Banner.BOTTOM);
                            banner.show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // Percentage of bytes sent, for example 512000 of 2048000 bytes gives
                            // 25.0 and the message "Uploaded 25%". If the total is still 0, the
                            // double division yields NaN, which the int cast turns into 0.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                            progressDialog.setMessage("Uploaded " + (int) progress + "%");
                        }
                    });
        }
    }

    /**
     * Shows a long toast asking the user to fill all fields.
     */
    private void showValidationToast() {
        Toast.makeText(EditUserProfileActivity.this, "Please fill all fields", Toast.LENGTH_LONG).show();
    }

    private void passwordMissMatchError() {
        Toast.makeText(EditUserProfileActivity.this, "Password does not match", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown by the save button when AppManager reports no connection; nothing is uploaded or sent.
     */
    private void internetConnectionError() {
        Banner banner = Banner.make(rootview, EditUserProfileActivity.this, Banner.ERROR, "No active internet connection", Banner.BOTTOM);
        banner.show();
    }

    /**
     * Creates a dialog only when none is open, so repeated calls never stack dialogs; the dialog
     * has an empty title and the given message.
     */
    public void showProgress(Activity context, String msg) {
        if (dialog == null) {
            dialog = ProgressDialog.show(context, "", msg);
        }
    }

    /**
     * Dismisses, dismisses again if the dialog still reports showing, and then clears the field so
     * the next showProgress creates a new dialog; calling it with no dialog open does nothing.
     */
    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

}
