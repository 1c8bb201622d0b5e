/*
 * Android screen for requesting a new spa appointment, updating a stored one, or viewing it
 * read-only. onCreate reads the static apptObj and statusInt to choose mode 1 (new), 2 (update) or
 * 3 (read-only), and seeds the selected services and providers from intent extras or from the
 * stored appointment. Services and providers are picked in other activities started for a result;
 * onActivityResult appends each pick to selectedServices or selectedStaff, and resetServiceLayout
 * and resetProviderLayout redraw the rows of removable chips. A camera or gallery photo is scaled,
 * rotated and kept in imageStr as Base64 PNG text. The Send and Clear buttons hand the form to
 * SendAppointmentTask, which posts an Add, Edit or Delete request and shows the server's answer in
 * a dialog.
 */
package com.fenvarix.vidaaestheticmedicine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenvarix.vidaaestheticmedicine.appointments.ApptObj;
import com.fenvarix.vidaaestheticmedicine.appointments.ReservObj;
import com.fenvarix.vidaaestheticmedicine.constants.Globals;
import com.fenvarix.vidaaestheticmedicine.constants.ModuleModel;
import com.fenvarix.vidaaestheticmedicine.customviews.CustomProgressDialog;
import com.fenvarix.vidaaestheticmedicine.events.EventsList;
import com.fenvarix.vidaaestheticmedicine.imagegallery.ImageAlbum;
import com.fenvarix.vidaaestheticmedicine.modules.Menu;
import com.fenvarix.vidaaestheticmedicine.modules.Specials;
import com.fenvarix.vidaaestheticmedicine.network.VolleyRequester;
import com.fenvarix.vidaaestheticmedicine.pickerwidget.DateTimePicker;
import com.fenvarix.vidaaestheticmedicine.pojos.GetMedSpaSubMenuListVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is also the click listener for the views handled in onClick(View): the close
 * button, the microphone buttons and the hours link.
 */
public class Reservation extends DynamicPermissionsActivity implements OnClickListener {
    EditText name, email, phone, req, info, providers;
    LinearLayout servicesLayout, providersLayout;
    Button dateTime, send, clear, provider, selectReq;
    String named, emaild, phoned, reqd, infod, provid;
    public static final String TEMP_PHOTO_FILE_NAME = "reqappt.jpg";
    TextView tv;
    static final int DATE_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID = 0;
    Calendar c;
    /**
     * Set by the launching screen before this activity starts; null means a new request. onDestroy
     * clears it so the next launch starts fresh.
     */
    public static ApptObj apptObj = null;
    /**
     * Static, so SendAppointmentTask reads the same mode when it chooses between an Add and an
     * Edit request.
     */
    public static int statusInt = 0;// 1 - new request, 2 - update appointment, 3 - read only
    String txt;
    /**
     * Holds 1 (add), 2 (edit) or 3 (delete), but doInBackground only tests whether it equals 3 to
     * pick the Delete request.
     */
    static int actionCurrent = 0;
    private TextView headerTitle;
    String topTitle;
    String[] date_time;
    /**
     * These three statics are filled by dyService and read later inside its dialog listener. Index
     * i of dynListItems and index i of dynListvalues describe the same module.
     */
    static CharSequence[] dynCharSequenceItems;
    static List<String> dynListItems = new ArrayList<String>();
    static List<Integer> dynListvalues = new ArrayList<Integer>();
    static String dynModuleType = "";
    /**
     * The request codes must stay distinct, because onActivityResult tells the results apart only
     * by these values.
     */
    int REQUEST_CAMERA = 1;
    int SELECT_FILE = 2;
    /**
     * onActivityResult treats all three service codes the same way, as a picked service.
     */
    int SERVICE_ONE = 3, SERVICE_TWO = 200, SERVICE_THREE = 300;
    int PROVIDERS = 4;
    File mImagePath = null;
    /**
     * Base64 PNG of the photo that is shown. It is null until a photo is picked or downloaded, and
     * a null value means no image field is sent.
     */
    String imageStr;
    /**
     * The last service chosen. staff() passes it to the provider list as the "service_name" extra.
     */
    String selectedServiceStr;
    Button mPreviewImage;
    /**
     * Static; set to this activity in onCreate and used for toasts, dialogs and preference access
     * throughout, including from static helpers.
     */
    static Context ctx;
    RelativeLayout mDateTimeDialogView;
    DateTimePicker mDateTimePicker;
    private ImageView profile;
    private String menuId;
    private List<GetMedSpaSubMenuListVo> getMedSpaSubMenuListVos;
    @Override
    protected void addRequiredPermissions(LinkedHashSet<String> requiredPermissions) {
        requiredPermissions.add(Manifest.permission.CAMERA);
        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserv);
        Globals.fromApptorMenu = false;
        // Both selection lists must exist before the extras and apptObj branches below append to
        // them.
        selectedServices = new ArrayList<>();
        selectedStaff = new ArrayList<>();
		ButterKnife.bind(this);
        SpaHome.datePicker = 0;
		Globals.addDayToCal = true;
        // Assigned before any dialog or toast below, because those use ctx.
        ctx = Reservation.this;
		servicesLayout = findViewById(R.id.services_layout);
		providersLayout = findViewById(R.id.providers_layout);
		name = findViewById(R.id.name);
		email = findViewById(R.id.email);
		phone = findViewById(R.id.phone);
		req = findViewById(R.id.request);
		info = findViewById(R.id.info);
		providers = findViewById(R.id.providers);
		mPreviewImage = findViewById(R.id.reqappt_pic);
		dateTime = findViewById(R.id.dateTime);
		clear = findViewById(R.id.clear);
		send = findViewById(R.id.send);
		selectReq = findViewById(R.id.request_ser);
		provider = findViewById(R.id.provider);
		profile = findViewById(R.id.profile);

        // A stored appointment that names an image shows the photo view and starts the download
        // that also fills imageStr.
        if (apptObj != null && apptObj.getImage() != null && !TextUtils.isEmpty(apptObj.getImage())) {
            profile.setVisibility(View.VISIBLE);
            loadImageFromUrl();
        }

		if (null != getIntent().getStringExtra("top_title")) {
			topTitle = getIntent().getStringExtra("top_title");
		}
		// A non-empty "top_title" extra marks a launch for an existing appointment, and this
		// branch calls apptObj, so apptObj must be set whenever that extra is present. Each
		// comma-separated name becomes one ReservObj; for example, the service string
		// "Facial,Peel" gives two service chips.
		if (topTitle != null && topTitle.length() > 0) {
			headerTitle = findViewById(R.id.header_title);
			headerTitle.setText(topTitle);
			List<String> serviceNamesAL = new ArrayList<>(Arrays.asList(apptObj.getService().split(",")));
			for (String serviceValue :
					serviceNamesAL) {
				ReservObj reservObj = new ReservObj();
				reservObj.setService(serviceValue);
				selectedServices.add(reservObj);
			}
			servicesLayout.setVisibility(View.VISIBLE);
			resetServiceLayout();
			List<String> staffNamesAL = new ArrayList<>(Arrays.asList(apptObj.getServiceProviders().split(",")));
			for (String staffValue :
					staffNamesAL) {
				ReservObj reservObj = new ReservObj();
				reservObj.setService_provider(staffValue);
				selectedStaff.add(reservObj);
			}
			providersLayout.setVisibility(View.VISIBLE);
			resetProviderLayout();
		}
		TextView addl_title = findViewById(R.id.addl_title);
		addl_title.setVisibility(View.VISIBLE);

		TextView image_title = findViewById(R.id.image_title);
		image_title.setVisibility(View.VISIBLE);

		TextView note_title = findViewById(R.id.note_title);
		note_title.setVisibility(View.VISIBLE);
		TextView hours = findViewById(R.id.hours);
		hours.setVisibility(View.VISIBLE);
		mPreviewImage.setVisibility(View.VISIBLE);

		// Keeps the soft keyboard closed when the form opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A launch from a provider or service screen preselects that one provider or service,
        // tagged with the "menu_id" extra.
        String staffName = getIntent().getStringExtra("stylist_name");
        String serviceName = getIntent().getStringExtra("service_name");
        if (staffName != null) {
            ReservObj reservObj = new ReservObj();
            reservObj.setService_provider(staffName);
            reservObj.setMenuId(getIntent().getStringExtra("menu_id"));
            selectedStaff.add(reservObj);
            providersLayout.setVisibility(View.VISIBLE);
            resetProviderLayout();
        }
        if (serviceName != null) {
            String serviceType = getIntent().getStringExtra("requested_service_cat");
            ReservObj reservObj = new ReservObj();
            reservObj.setService(serviceName);
            selectedServiceStr = serviceName;
            reservObj.setMenuId(getIntent().getStringExtra("menu_id"));
            reservObj.setService_type(serviceType);
            selectedServices.add(reservObj);
            servicesLayout.setVisibility(View.VISIBLE);
            resetServiceLayout();
        }
        // Opens the chooser between Services and Areas of Concern.
        selectReq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                multiServices1();
            }
        });

		// The picker is seeded one hour ahead of the current time, replacing the value of c set at
		// the end of onCreate.
		dateTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				c = Calendar.getInstance();
				c.add(Calendar.MINUTE, 60);
				showDateTimeDialog(dateTime);
			}
		});

		req.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		provider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Picking a provider needs at least one selected service. menuId is emptied before staff()
		// passes it on, and the staff modules come from Globals.staff2. Code 1000 only matters for
		// the Service branch of dyService, because the Staff branch uses PROVIDERS.
		providers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if (selectedServices.size() > 0) {
                    for (ReservObj reservalue :
                            selectedServices) {
                        menuId = "";
                    }
                    Globals.log(this, "menuId : " + menuId);
                    dyService("Staff", Globals.staff2, 1000);
                } else {

                    Globals.showAlert(ctx, "", "Please select service");
                }
			}
		});

		mPreviewImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				selectImage();
			}
		});
		// Add new appt
		if (apptObj == null) {
			statusInt = 1;
			actionCurrent = 1;
			name.setText(Globals.loadPreferences(ctx, "reviewName"));
			email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
			phone.setText(Globals.loadPreferences(ctx, "reviewPhone"));
			req.setVisibility(View.GONE);
			selectReq.setVisibility(View.VISIBLE);
			provider.setVisibility(View.GONE);
			providers.setVisibility(View.VISIBLE);
			Globals.showAlert(
					Reservation.this,
					Globals.SALON_NAME,
					"Please note, Once you have submitted the Appointment request form, a representative will contact you within 1 business day to confirm your appointment.");
		}
		// Update Appt
		if (statusInt == 2 || statusInt == 3 && apptObj != null) {

			selectReq.setVisibility(View.VISIBLE);
			req.setVisibility(View.GONE);
			provider.setVisibility(View.GONE);
			providers.setVisibility(View.VISIBLE);
			name.setText(apptObj.getName());
			email.setText(apptObj.getEmail());
			phone.setText(apptObj.getPhone());
			req.setText(apptObj.getService());
			selectReq.setText(apptObj.getService());
			info.setText(apptObj.getAddlInfo());
			providers.setText(apptObj.getServiceProviders());
			dateTime.setText(apptObj.getApptDate());
			req.setText("Requested Service");
            String[] selectedServiceArray = apptObj.getService().split(",");
            for (int i = 0; i < selectedServiceArray.length; i++) {
                ReservObj reservObj = new ReservObj();
                reservObj.setService(selectedServiceArray[i]);
                String[] selectedStaffArray = apptObj.getServiceProviders().split(",");
                for (int j = 0; j < selectedStaffArray.length; j++) {
                    reservObj.setService_provider(selectedStaffArray[j]);
                }
			// Read-only appt
			if (statusInt == 3) {
				name.setEnabled(false);
				email.setEnabled(false);
				phone.setEnabled(false);
				req.setEnabled(false);
				info.setEnabled(false);
				providers.setEnabled(false);
				dateTime.setEnabled(false);
				send.setVisibility(View.GONE);
				clear.setVisibility(View.GONE);
			}
			// actionCurrent 2 makes Send issue an Edit. Clear becomes Cancel, and because
			// statusInt is not 1 its listener sends a Delete.
			actionCurrent = 2;
			selectReq.setText("Select requested service");
			providers.setText("Requested Service Provider(s)");

			send.setText("Update");
			clear.setText("Cancel");

		}
		}
		// Builds comma-joined name lists from the selections. For example, services [Facial, Peel]
		// and staff ["S1", "", null] give reqd "Facial,Peel" and provid "S1", because removeAll
		// drops the empty and null entries.
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				named = name.getText().toString().trim();
				emaild = email.getText().toString().trim();
				phoned = phone.getText().toString().trim();

				reqd = "";
				provid = "";

                // With no services, reqd stays "" and a toast appears; the validation chain below
                // then also stops at the service check.
                if (selectedServices.size() > 0) {
                    List<String> serviceNamesAL = new ArrayList<>();
                    for (ReservObj reservalue :
                            selectedServices) {
                        serviceNamesAL.add(reservalue.getService());
                    }
                    Globals.log(this, "serviceNamesAL : " + serviceNamesAL);
                    reqd = TextUtils.join(",", serviceNamesAL);
                    Globals.log(this, "reqd : " + reqd);

                    List<String> staffNamesAL = new ArrayList<>();
                    for (ReservObj reservObj :
                            selectedStaff) {
                        staffNamesAL.add(reservObj.getService_provider());
                    }
                    staffNamesAL.removeAll(Arrays.asList("", null));
                    Globals.log(this, "staffNamesAL : " + staffNamesAL);
                    provid = TextUtils.join(",", staffNamesAL);
                    Globals.log(this, "provid : " + provid);
                } else {
                    Toast.makeText(Reservation.this, "Please select service", Toast.LENGTH_LONG).show();
                }
				infod = info.getText().toString().trim();
				// The contact fields are saved before validation, so even rejected input is
				// offered again the next time the form opens.
				Globals.savePreferences(ctx, "reviewEmail", emaild);
				Globals.savePreferences(ctx, "reviewName", named);
				Globals.savePreferences(ctx, "reviewPhone", phoned);

				// The checks run in order: name, phone, email, service, then date. The first
				// failure shows a toast and nothing is sent. The date check rejects the
				// placeholder text that begins with "Select".
				if (named.equals("")) {
					showToast("Please enter name.");
				} else if (phoned.equals("") || !Globals.isValidMobile(phoned)) {
					showToast("Please enter valid phone number");
				} else if (emaild.equals("")
						|| !Globals.emailValidate(emaild)) {
					showToast("Please enter valid email");
				} else if (reqd.equals("")) {
					showToast("Please select requested service");
				} 
				else if (dateTime.getText().toString().contains("Select")) {
					showToast("Please select date");
				}
				else {
					// With three null arguments this returns infod alone, or "" when the field is
					// blank.
					String infoStr = concatenateInfoData(
							infod,
							null,
							null,
							null);
					// The argument order must match value[0] to value[5] in doInBackground: name,
					// email, phone, services, info, providers.
					new SendAppointmentTask().execute(named, emaild, phoned,
							reqd, infoStr, provid);
				}
			}
		});

		// In mode 1 this wipes the form, the selections and the image. In the other modes it is
		// the Cancel button: actionCurrent 3 makes the task send a Delete, and the empty argument
		// is not read on that path.
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Globals.log("statusInt : " + statusInt);
				Globals.log("actionCurrent : " + actionCurrent);
				if (statusInt == 1) {
					name.setText("");
					email.setText("");
					phone.setText("");
					req.setText("");
					selectReq.setText("Select requested service");
					info.setText("");
					providers.setText("Requested Service Provider(s)");
					servicesLayout.setVisibility(View.GONE);
					selectedServices.clear();
					providersLayout.setVisibility(View.GONE);
					selectedStaff.clear();
					dateTime.setText("Select the date and time");
					profile.setVisibility(View.GONE);
					imageStr = null;
				} else {
					actionCurrent = 3;
					new SendAppointmentTask().execute("");
				}
			}
		});

		// c seeds the picker. An update or a read-only view starts from the stored date, parsed
		// with the same "MM/dd/yyyy hh:mm a" pattern that getDateTimeStr writes. If parsing fails,
		// c stays at now.
		c = Calendar.getInstance();
		if (statusInt == 2 || statusInt == 3) {
			try {
				SimpleDateFormat df = new SimpleDateFormat(
						"MM/dd/yyyy hh:mm a", Locale.ENGLISH);
				c.setTime(df.parse(apptObj.getApptDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// New requests default to the same time tomorrow; for example, Monday 3:10 PM shows as
		// Tuesday 3:10 PM.
		if (statusInt == 1)
			c.add(Calendar.DATE, 1);
		dateTime.setText(getDateTimeStr(c));

		TextView select_date_text = findViewById(R.id.select_date_text);
		select_date_text.setVisibility(View.VISIBLE);
        // Requests the sub-menu list; the response is only logged.
        getMedSpaSubMenuList();
	}

    /**
     * Picasso downloads IMAGE_UPLOAD plus the stored image name. On success the bitmap is shown
     * and encoded into imageStr, so an Edit resends it. onBitmapFailed and onPrepareLoad both
     * dismiss the dialog and call loadImageFromUrl again after 1000 ms, and each call opens a new
     * progress dialog.
     */
    private void loadImageFromUrl() {
        final ProgressDialog progressDialog = Globals.showProgressDialog(this);
        Globals.log(this, "Globals.IMAGE_UPLOAD+apptObj.getImage() : " + Globals.IMAGE_UPLOAD + apptObj.getImage());
        Picasso.with(this)
                .load(Globals.IMAGE_UPLOAD + apptObj.getImage())
                .placeholder(R.drawable.loading_icon)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        imageStr = BitMapToString(bitmap);
                        profile.setImageBitmap(bitmap);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Globals.log(this, "onBitmapFailed().");
                        progressDialog.dismiss();
                        recursiveCall();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        Globals.log(this, "onPrepareLoad().");
                        progressDialog.dismiss();
                        recursiveCall();
                    }

                    private void recursiveCall() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadImageFromUrl();
                            }
                        }, 1000);
                    }
                });
    }
    /**
     * GET request with an empty parameter map to a fixed sub-menu path. The lambda receives the
     * response as a String.
     */
    private void getMedSpaSubMenuList() {
        String API_URL = Globals.SERVER_URL + "wsmenu/sub_menu_list/826/10282/11720";

        VolleyRequester requester = new VolleyRequester(this);
        requester.sendJsonObjectRequest(API_URL, new HashMap<String, String>(), response -> {
            handleGetMedSpaSubMenuList(response);
        });
    }

    private void handleGetMedSpaSubMenuList(String response) {
        Globals.log(this, "response : " + response);
    }

    /**
     * Each ReservObj holds either a service (with its menu id and category) or a provider name.
     * These lists are the source for the chips and for the text sent.
     */
    List<ReservObj> selectedServices, selectedStaff;

    /**
     * Joins only the non-null, non-empty values with commas. For example, ("note", null, "", "x")
     * gives "note,x", and all-empty input gives "".
     */
    private String concatenateInfoData(String... values) {
        List<String> valueList = new ArrayList<String>();

        for (String value : values) {
            if (value != null && value.length() > 0) {
                valueList.add(value);
            }
        }

        return TextUtils.join(",", valueList);

    }

    /**
     * Opens the provider list for a PROVIDERS result, which onActivityResult adds to
     * selectedStaff. Without internet only an alert is shown.
     */
    void staff(final Context ctx, int moduleId) {
        if (Globals.haveInternet(ctx)) {
            Log.d("MainActivity", "staff: selectedServiceStr " + selectedServiceStr);
            Intent i = new Intent(Reservation.this, Staff2List.class);
            i.putExtra("fromStaff", false);
            i.putExtra("title", "Service Providers");
            i.putExtra("slc_id", "");
            i.putExtra("module_id", moduleId);
            i.putExtra("service_name", selectedServiceStr);
            i.putExtra("menu_id", menuId);
            i.putExtra("fromTeamMenu", false);
            startActivityForResult(i, PROVIDERS);
        } else {
            Globals.showAlert(ctx, "", "Please check your internet connection.");
        }
    }
	/**
	 * Uses the static ctx, so it relies on onCreate having run.
	 */
	void showToast(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Refills the static lists from the module list. With two or more modules it shows a picker;
	 * with exactly one it acts on index 0 directly; with none it shows "Not found". Service opens
	 * Menu for result code val, Staff calls staff(), Events and Specials start without a result,
	 * and Gallery does nothing. For example, two staff modules show two names, and tapping the
	 * second passes dynListvalues.get(1) to staff().
	 */
	void dyService(final String moduleType, List<ModuleModel> mMod, final int val) {
		dynModuleType = moduleType;
		Globals.fromApptorMenu = false;
		dynListItems.clear();
		dynListvalues.clear();
		dynCharSequenceItems = null;
		for (int i = 0; i < mMod.size(); i++) {
			String text = mMod.get(i).getModule_name();
			int moduleId = mMod.get(i).getModule_id();
			dynListItems.add(text);
			dynListvalues.add(moduleId);
		}
		if (dynListItems.size() > 0) {
			dynCharSequenceItems = dynListItems
					.toArray(new CharSequence[dynListItems.size()]);
			Log.d("size", dynCharSequenceItems.length + "");

			if (dynCharSequenceItems.length > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("Choose an option to continue");
				builder.setItems(dynCharSequenceItems,
						new DialogInterface.OnClickListener() {
							// The statics are read at tap time, so a later dyService call before
							// the tap would change what this listener sees.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (dynModuleType.equals("Service")) {
									Intent intent = new Intent(Reservation.this,
											Menu.class).putExtra("title",
											dynListItems.get(which))
											.putExtra("module_id",
													dynListvalues.get(which));
									startActivityForResult(intent, val);
								} else if (dynModuleType.equals("Gallery")) {

								} else if (dynModuleType.equals("Events")) {
									ctx.startActivity(new Intent(ctx,
											EventsList.class).putExtra(
											"title",
											dynListItems.get(which))
											.putExtra("module_id",
													dynListvalues.get(which)));

								}
								else if (dynModuleType.equals("Staff")) {

									staff(ctx, dynListvalues.get(which));

								} else if (dynModuleType.equals("Specials")) {
									ctx.startActivity(new Intent(Reservation.this,
											Specials.class).putExtra(
											"title",
											dynListItems.get(which))
											.putExtra("module_id",
													dynListvalues.get(which)));
								}
							}
						});
				builder.create().show();

			} else {
				if (dynModuleType.equals("Service")) {
					Intent intent = new Intent(ctx, Menu.class).putExtra(
							"title", dynListItems.get(0)).putExtra(
							"module_id", dynListvalues.get(0));
					startActivityForResult(intent, val);
				} else if (dynModuleType.equals("Gallery")) {
				} else if (dynModuleType.equals("Events")) {
					ctx.startActivity(new Intent(ctx, EventsList.class)
							.putExtra("title", dynListItems.get(0))
							.putExtra("module_id", dynListvalues.get(0)));
				}
				else if (dynModuleType.equals("Staff")) {
					staff(ctx, dynListvalues.get(0));
				} else if (dynModuleType.equals("Specials")) {
					ctx.startActivity(new Intent(ctx, Specials.class).putExtra(
							"title", dynListItems.get(0)).putExtra(
							"module_id", dynListvalues.get(0)));
				}
			}
		} else
			Globals.showAlert(ctx, dynModuleType, "Not found");
	}

	/**
	 * The dialog has two items, so which is 0 or 1. Both set Globals.currentMenuId to which + 1 (1
	 * or 2) and open Menu for SERVICE_ONE.
	 */
	void multiServices() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please choose one");
		builder.setItems(new CharSequence[] { "Services", "Areas of Concern" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
						case 1:
						case 2:
							Globals.currentMenuId = which + 1;
							Globals.fromApptorMenu = false;

							req.setVisibility(View.GONE);
							Intent spaIntent = new Intent(Reservation.this,
									Menu.class);
							startActivityForResult(spaIntent, SERVICE_ONE);
							break;
						case 3:
							req.setVisibility(View.VISIBLE);
							req.setHint("Enter other requested service");
							selectReq.setText("Other");
							break;
						}

					}
				});
		builder.create().show();
	}
	/**
	 * Services goes through dyService over Globals.menu. Areas of Concern opens Menu directly with
	 * a fixed title and module id. Both return through SERVICE_ONE.
	 */
	void multiServices1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please choose one");
		builder.setItems(new CharSequence[] { "Services", "Areas of Concern" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							dyService("Service", Globals.menu, SERVICE_ONE);
							break;
						case 1:
							Globals.currentMenuId = which + 1;
							Globals.fromApptorMenu = false;

							req.setVisibility(View.GONE);
							Intent spaIntent = new Intent(Reservation.this,
									Menu.class);
							spaIntent.putExtra("serName", "Service");
							spaIntent.putExtra("title", "Areas of Concern");
							spaIntent.putExtra("module_id", 15826);
							startActivityForResult(spaIntent, SERVICE_ONE);
							break;
						}

					}
				});
		builder.create().show();
	}
	/**
	 * Opens Menu without waiting for a result when online, and shows an alert otherwise.
	 */
	static void services(final String serName, final Context ctx,
			int module_id, String title, int code) {
		if (Globals.haveInternet(ctx)) {
			Intent i = new Intent(ctx, Menu.class);
			i.putExtra("serName", serName);
			i.putExtra("title", title);
			i.putExtra("module_id", module_id);
			ctx.startActivity(i);
		} else {
			Globals.showAlert(ctx, "",
					"Please check your internet connection.");
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		mDateTimePicker.updateDateTime(c);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			// The first recognised phrase goes into the field that promptSpeechInput stored in
			// speak.
			if (requestCode == REQ_CODE_SPEECH_INPUT) {
				if (null != data) {

					ArrayList<String> result = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					speak.setText(result.get(0));
				}
			} else if (requestCode == SERVICE_ONE || requestCode == SERVICE_TWO|| requestCode == SERVICE_THREE) {
				String serviceType = data.getStringExtra("requested_service_cat");
				selectedServiceStr = data.getStringExtra("requested_service");
				Log.d("selected data ",selectedServiceStr);
				for (int i=0 ; i<selectedServices.size(); i++) {
					if (selectedServices.get(i).getService().equals(selectedServiceStr)) {
						Toast.makeText(ctx, selectedServices.get(i).getService()+" is already selected", Toast.LENGTH_LONG).show();
						return;
					}
				}
				ReservObj reservObj = new ReservObj();
				reservObj.setService(selectedServiceStr);
				reservObj.setMenuId(data.getStringExtra("menu_id"));

				reservObj.setService_type(serviceType);

				selectedServices.add(reservObj);
				servicesLayout.setVisibility(View.VISIBLE);
				resetServiceLayout();
			}
			else if (requestCode == PROVIDERS) {

				String staffName = data.getStringExtra("name");
				Log.d("providerName", staffName);
				for (int i=0 ; i<selectedStaff.size(); i++) {
					if (selectedStaff.get(i).getService_provider().equals(staffName)) {
						Toast.makeText(ctx, selectedStaff.get(i).getService_provider()+" is already selected", Toast.LENGTH_LONG).show();
						return;
					}
				}
				ReservObj reservObj = new ReservObj();
				reservObj.setService_provider(staffName);
				selectedStaff.add(reservObj);
				providersLayout.setVisibility(View.VISIBLE);
				resetProviderLayout();
			}
			else if (requestCode == REQUEST_CAMERA) {
				// selectImage told the camera to write temp.jpg in the external storage root, so
				// the root listing is searched for that file name.
				File f = new File(Environment.getExternalStorageDirectory().toString());
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}

				Bitmap bm = null;
				try {
					try {
						BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
						bm = BitmapFactory.decodeFile(f.getAbsolutePath(), btmapOptions);
						BitmapFactory.Options o = new BitmapFactory.Options();
						o.inJustDecodeBounds=true;
						// A bounds-only decode reads the image size without loading the pixels,
						// and the size then sets the sample factor.
						FileInputStream in = new FileInputStream(f);
						BitmapFactory.decodeStream(in, null, o);
						in.close();
						int width_tmp=o.outWidth, height_tmp=o.outHeight;

						Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
						int screenHeight = display.getHeight();
						int screenWidth = display.getWidth();

						// Integer division. For example, a 4000x3000 photo on a 1080x1920 screen
						// gives heightRatio 3000/1920 = 1 and widthRatio 4000/1080 = 3, so
						// inSampleSize becomes 3.
						int heightRatio = height_tmp / screenHeight;
						int widthRatio  = width_tmp / screenWidth;

						// Sample down by the larger of the two screen ratios
						if (heightRatio <= 1 && widthRatio <= 1) {
							heightRatio = 1;
						} else if (heightRatio <= widthRatio) {
							heightRatio = widthRatio;
						}

						BitmapFactory.Options o2 = new BitmapFactory.Options();
						o2.inSampleSize=heightRatio;

						in = new FileInputStream(f);
						bm = BitmapFactory.decodeStream(in, null, o2);
						in.close();

						int width = bm.getWidth();
						int height = bm.getHeight();

						// Rotate the bitmap to match the file orientation
						Matrix mtx = new Matrix();
						mtx.postRotate(ImageAlbum.getFileOrientation(f.getAbsolutePath()));
						// The filtered copy applies the rotation matrix to the whole sampled
						// bitmap.
						bm = Bitmap.createBitmap(bm, 0, 0, width, height, mtx, true);

					} catch (FileNotFoundException e) {
						showToast("The photo could not be opened");
						return;
					}
					// Reached only after a successful decode. Any other exception is logged and
					// leaves the previous photo and imageStr in place.
					profile.setVisibility(View.VISIBLE);
					profile.setImageBitmap(bm);
					imageStr = BitMapToString(bm);
				}catch(Exception e){
					e.printStackTrace();
				}
			} else if (requestCode == SELECT_FILE) {

				// A gallery pick goes through getPath to a file path and uses the same sampling.
				// The rotation comes from the content URI through
				// ImageAlbum.getGalleryOrientation.
				Uri selectedImageUri = data.getData();

				if (selectedImageUri != null) {

					String selectedImagePath = getPath(selectedImageUri, Reservation.this);
					Bitmap bm = null;
					try {
						BitmapFactory.Options o = new BitmapFactory.Options();
						o.inJustDecodeBounds=true;
						FileInputStream in = new FileInputStream(new File(selectedImagePath));
						BitmapFactory.decodeStream(in, null, o);
						in.close();
						int width_tmp=o.outWidth, height_tmp=o.outHeight;

						Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
						int screenHeight = display.getHeight();
						int screenWidth = display.getWidth();
						int heightRatio = height_tmp / screenHeight;
						int widthRatio  = width_tmp / screenWidth;

						// Sample down by the larger of the two screen ratios
						if (heightRatio <= 1 && widthRatio <= 1) {
							heightRatio = 1;
						} else if (heightRatio <= widthRatio) {
							heightRatio = widthRatio;
						}
						BitmapFactory.Options o2 = new BitmapFactory.Options();
						o2.inSampleSize=heightRatio;
						

						// Loading the image
						in = new FileInputStream(new File(selectedImagePath));
						bm = BitmapFactory.decodeStream(in, null, o2);
						in.close();
						// Rotating Bitmap
						int width = bm.getWidth();
						int height = bm.getHeight();
						float angle = ImageAlbum.getGalleryOrientation(ctx, selectedImageUri);
						Matrix mtx = new Matrix();
						mtx.postRotate(angle);
						bm = Bitmap.createBitmap(bm, 0, 0, width, height, mtx, true);


					} catch (IOException e) {
						showToast("The photo could not be opened");
						return;
					}


					profile.setVisibility(View.VISIBLE);
					profile.setImageBitmap(bm);
					imageStr = BitMapToString(bm);
				}

			}
		}
	}
	/**
	 * Queries the MediaStore DATA column for the URI, moves to the first row and returns that
	 * path. It expects the query to return at least one row.
	 */
	public String getPath(Uri uri, Activity activity) {

		String[] projection = { MediaStore.MediaColumns.DATA };

		Cursor cursor = activity.managedQuery(uri, projection, null, null,

		null);

		int column_index = cursor.

		getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

		cursor.moveToFirst();

		return cursor.getString(column_index);

		}	
	  /**
	   * Compresses the bitmap to PNG bytes, then Base64-encodes them with the DEFAULT flags. The
	   * same encoding is used for downloaded, camera and gallery images.
	   */
	  public String  BitMapToString(Bitmap userImage) {
	        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
	        userImage.compress(Bitmap.CompressFormat.PNG,100, baos);
	        byte [] b=baos.toByteArray();
	        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
	        return encodedImage;

	    }
	/**
	 * The six String arguments are used only for Add and Edit. doInBackground also reads the
	 * shared statics, imageStr and dateTime's text.
	 */
	private class SendAppointmentTask extends AsyncTask<String, Integer, String> {

		ProgressDialog pd;
		boolean finishScreen;
		@Override
		protected String doInBackground(String... value) {

			ServerMethod sm = new ServerMethod();
			String result = "";
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			// Mode 1 sends "Add" with an empty id. Any other mode sends "Edit" with apptObj's id,
			// so apptObj must be set.
			if (actionCurrent != 3) {
				/**************    Add  ***********/
				if (statusInt == 1) {
					data.add(new BasicNameValuePair("action", "Add"));
					data.add(new BasicNameValuePair("appoinmentId", ""));
				}
				/************** Edit  ***********/
				else {
					data.add(new BasicNameValuePair("action", "Edit"));
					data.add(new BasicNameValuePair("appointment_id", apptObj
							.getApptId()));
				}
				/************** Image  ***********/
                if (imageStr != null) {
                    data.add(new BasicNameValuePair("image", imageStr));
                } else if (apptObj != null && apptObj.getImage() != null && !TextUtils.isEmpty(apptObj.getImage())) {
                    return "";
                }
				data.add(new BasicNameValuePair("name", value[0]));
				data.add(new BasicNameValuePair("email", value[1]));
				data.add(new BasicNameValuePair("phone", value[2]));
				data.add(new BasicNameValuePair("service", value[3]));
				data.add(new BasicNameValuePair("appdate", dateTime.getText()
						.toString()));

				data.add(new BasicNameValuePair("info", value[4]));
				data.add(new BasicNameValuePair("user_device_type", "Android"));
				data.add(new BasicNameValuePair("service_providers", value[5]));
				data.add(new BasicNameValuePair("udid", ServerMethod.getUdid()));
				Log.d("!!!!!!!********",data+"");

				// The endpoint is APPT_ADD_DYN plus the saved "apptid" preference and a slash.
				result = sm.addEditAppt(Globals.APPT_ADD_DYN + Globals.loadPreferences(ctx,"apptid") + "/", data);
				
			} else {
				// A Delete sends only the action, the date and the appointment id. Any reply
				// containing "not" or "Not" is passed on as it is; any other reply becomes
				// "cancelled".
				data.add(new BasicNameValuePair("action", "Delete"));
				data.add(new BasicNameValuePair("appdate", dateTime.getText()
						.toString()));
				data.add(new BasicNameValuePair("appointment_id", apptObj
						.getApptId()));
				txt = sm.cancelAppt(Globals.APPT_ADD_DYN + Globals.
						loadPreferences(ctx,"apptid") + "/", data);
				if (txt.contains("not") || txt.contains("Not")) {
					result = txt;
				} else {
					result = "cancelled";
				}
				// A refused cancel keeps the screen open in edit mode, so Update sends Edit again.
				actionCurrent = 2;
			}
			
			
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Reservation.this);
			pd.setCancelable(false);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			pd.cancel();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Reservation.this);
			String text;
			finishScreen = false;
			if (result.contains("Inserted") || result.contains("Updated")) {

				finishScreen = true;
				text = "We will be in touch within 1 business day of receiving your request to confirm your appointment.";
			} else if (result.contains("not") || result.contains("Not")) {

				text = "Please call us to cancel or change this appointment.";
			} else if (result.contains("Office Closed")) {
				text = "Office Closed. Please select another day";
			} else if (result.contains("cancelled")) {
				finishScreen = true;
				text = "Your appointment is cancelled";
			} else {
				text = "Error occured. Please try again.";
			}

			builder.setCancelable(false);
			builder.setMessage(text).setTitle(Globals.SALON_NAME)
					.setCancelable(false)
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							if (result.contains("Updated")) {
								Intent intent = new Intent();
								setResult(Activity.RESULT_OK, intent);
							} else if (statusInt == 2) {
								Intent intent = new Intent();
								setResult(Activity.RESULT_OK, intent);
							}

							if (finishScreen) {
								finish();
							}
						}
					});

			builder.create().show();
		}
	}

	/**
	 * Builds "MM/dd/yyyy hh:mm AM|PM" by hand. For example, month index 6, day 3, 14:05 gives
	 * "07/03/<year> 02:05 PM". Hours 12 and 0 both give "12".
	 */
	static String getDateTimeStr(Calendar c ) {
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int dayofmonth = c.get(Calendar.DAY_OF_MONTH);
		int hourofday = c.get(Calendar.HOUR_OF_DAY);

		int minute = c.get(Calendar.MINUTE);
		String smonth = String.valueOf(month);
		String sdayofmonth = String.valueOf(dayofmonth);
		String sminute = String.valueOf(minute);

		if (smonth.length() == 1) {
			smonth = "0" + smonth;
		}
		if (sdayofmonth.length() == 1) {
			sdayofmonth = "0" + sdayofmonth;
		}
		String fDate = smonth + "/" + sdayofmonth + "/" + year;
		// Hours above 12 are reduced, so 13..23 become 01..11, and midnight reads 12.
		String shourofday = String.valueOf(hourofday > 12 ? hourofday - 12
				: hourofday == 0 ? 12 : hourofday);
		if (shourofday.length() == 1) {
			shourofday = "0" + shourofday;
		}
		if (sminute.length() == 1) {
			sminute = "0" + sminute;
		}
		String ftime = shourofday + ":" + sminute + " "
				+ (c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
		return fDate + " " + ftime;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apptObj = null;
	}

	/**
	 * The same picker as showDateTimeDialog(Button), but Set accepts any day without checking the
	 * closed days.
	 */
	private void showDateTimeDialog() {
		final Dialog mDateTimeDialog = new Dialog(this);
		mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		mDateTimePicker = mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);
		mDateTimePicker.updateDateTime(c);
		Button mSetDateTime = mDateTimeDialogView
				.findViewById(R.id.SetDateTime);
		mSetDateTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.clearFocus();
				// c becomes the picker's own Calendar, and the chosen value is written to the date
				// button through getDateTimeStr.
				c = mDateTimePicker.mCalendar;

				dateTime.setText(getDateTimeStr(c));
				mDateTimeDialog.dismiss();
			}
		});
		Button mCancelDialog = mDateTimeDialogView
				.findViewById(R.id.CancelDialog);
		mCancelDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});

		Button mResetDateTime = mDateTimeDialogView
				.findViewById(R.id.ResetDateTime);
		mResetDateTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.reset();
			}
		});
		mDateTimePicker.setIs24HourView(false);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * The field that receives the next speech result; promptSpeechInput sets it before launching
	 * recognition.
	 */
	EditText speak;
	private final int REQ_CODE_SPEECH_INPUT = 100;

	/**
	 * Rebuilds every service chip. Each delete icon is tagged with its index at build time, and a
	 * delete rebuilds the whole row so the tags renumber; for example, deleting index 1 of three
	 * leaves two chips tagged 0 and 1. The provider row is redrawn as well.
	 */
	void resetServiceLayout() {
		servicesLayout.removeAllViews();
		for (int i=0; i<selectedServices.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.reserv_service_layout,null);
			TextView textView = view.findViewById(R.id.service_name);
			textView.setText(selectedServices.get(i).getService());
			ImageView closeBtn = view.findViewById(R.id.delete_service);
			closeBtn.setTag(i);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					selectedServices.remove(position);
					view.setTag(null);
					resetServiceLayout();
					resetProviderLayout();
				}
			});
			servicesLayout.addView(view);
		}
	}

	/**
	 * Provider chips follow the same rebuild-and-retag scheme. Entries named null, "" or "null"
	 * stay in selectedStaff but their chips are hidden.
	 */
	void resetProviderLayout() {
		providersLayout.removeAllViews();
		for (int i=0; i<selectedStaff.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.reserv_service_layout,null);
			TextView textView = view.findViewById(R.id.service_name);
			textView.setText(selectedStaff.get(i).getService_provider());
			ImageView closeBtn = view.findViewById(R.id.delete_service);
			closeBtn.setTag(i);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					selectedStaff.remove(position);
					view.setTag(null);
					resetProviderLayout();
				}
			});
			if (selectedStaff.get(i).getService_provider() == null ||
					selectedStaff.get(i).getService_provider().length()==0 ||
					selectedStaff.get(i).getService_provider().equals("null")) {
				view.setVisibility(View.GONE);
			}
			providersLayout.addView(view);
		}
	}
	/**
	 * Reads selectedServices.get(0), so the list must not be empty. The tap handler builds a
	 * provider-list intent carrying the chosen service and its category.
	 */
	void showSelectedServices() {
		List<String> services = new ArrayList<>();
		for (ReservObj serviceObj :
				selectedServices) {
			services.add(serviceObj.getService());
		}
        Log.d("datalist","cat_id  "+selectedServices.get(0).getService_type());
		AlertDialog.Builder builder = new AlertDialog.Builder(Reservation.this);
		builder.setTitle("Select Service to Choose Service Provider");
		builder.setItems(services
						.toArray(new String[0]),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Reservation.this, Staff2List.class);
						i.putExtra("fromStaff", false);
						i.putExtra("title", "Service Providers");
						i.putExtra("slc_id", "");
						i.putExtra("service_cat", selectedServices.get(which).getService_type());
						i.putExtra("service", selectedServices.get(which).getService());
					}
				});
		builder.create().show();
	}
	/**
	 * Selfie asks the camera to save to temp.jpg in the external storage root, the same file the
	 * REQUEST_CAMERA branch searches for. Our Gallery picks any image through a chooser.
	 */
	private void selectImage() {

		final CharSequence[] items = { "Selfie", "Our Gallery", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Selfie")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(android.os.Environment
							.getExternalStorageDirectory(), "temp.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals("Our Gallery")) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent,
									"Select File"), SELECT_FILE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();

	}

	/**
	 * On Set, the chosen day's English name is compared, lowercased and trimmed, with each entry
	 * of the comma-separated "block_days" preference. For example, "Sunday, Monday" blocks
	 * Mondays: the alert shows and the dialog stays open. An empty or unreadable preference blocks
	 * no day.
	 */
	private void showDateTimeDialog(final Button d) {
		final Dialog mDateTimeDialog = new Dialog(this);
		mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		mDateTimePicker = mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);
		mDateTimePicker.updateDateTime(c);
		Button mSetDateTime = mDateTimeDialogView
				.findViewById(R.id.SetDateTime);
		mSetDateTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.clearFocus();
				c = mDateTimePicker.mCalendar;
				SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
				String dayname = sdf.format(c.getTime());
				Log.d("MainActivity", "onClickdwd: "+dayname);
				List<String> blockdays  = new ArrayList<>();
				try {
				 String bd = Globals.loadPreferences(ctx,"block_days");

				 String[] blockdayEntries = bd.split(",");

				    for(int i = 0; i < blockdayEntries.length; i++)
				    {

					blockdays.add(blockdayEntries[i].toLowerCase());
					Log.d("MainActivity", "onClickbd: "+blockdayEntries[i].toLowerCase());
					Log.d("MainActivity", "onClick: tatatatatataatatatatataatatatatata");

				    }
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("onClicke",e.getMessage());
				}

				// Refuse days on which the office is closed
				for (int i = 0; i < blockdays.size(); i++) {

					Log.d("MainActivity", "onClick: "+ dayname.toLowerCase()+"-------------"+blockdays.get(i).trim());
					if (dayname.toLowerCase().trim().equals(blockdays.get(i).trim())) {
						Log.d("MainActivity","onClickii: inside");
						Globals.showAlert(ctx, "Example Spa", "The office is closed on  "+dayname+" . Please select a different day");
						return;
					}

				}


				dateTime.setText(getDateTimeStr(c));
				mDateTimeDialog.dismiss();
			}
		});
		Button mCancelDialog = mDateTimeDialogView
				.findViewById(R.id.CancelDialog);
		mCancelDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});

		Button mResetDateTime = mDateTimeDialogView
				.findViewById(R.id.ResetDateTime);
		mResetDateTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.reset();
			}
		});
		mDateTimePicker.setIs24HourView(false);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * Remembers the target field, then asks for free-form recognition in the device locale with a
	 * spoken prompt. If no recogniser is installed, a toast is shown instead.
	 */
	private void promptSpeechInput(EditText field, String label) {
		this.speak = field;
		Intent intent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
				Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Say " + label);

		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.speech_not_supported),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.name_mic:
			promptSpeechInput(name, "Your Name");
			break;
		case R.id.email_mic:
			promptSpeechInput(email, "Email Address");
			break;
		case R.id.phone_mic:
			promptSpeechInput(phone, "Phone Number");
			break;
		case R.id.req_service_mic:
			promptSpeechInput(req, "Requested Service");
			break;
		case R.id.req_providers_mic:
			promptSpeechInput(providers,"Requested Service Provider(s)");
			break;
		case R.id.info_mic:
			promptSpeechInput(info,"Additional Information");
			break;
			case R.id.hours:
				if (Globals.loadPreferences(ctx, "hours").length() > 0) {
					Globals.showAlert(ctx, "", Globals.loadPreferences(ctx, "hours"));
				} else {
					Globals.showAlert(ctx, "", "No office hours available.");
				}
				break;

		}
	}

}
