/*
 * Shows the user name and phone stored in PrefManager and lets each be edited in a dialog built
 * from the shared registration_edit layout. A valid save writes the value back, finishes this
 * screen and starts a new SettingsActivity, whose onCreate rereads the stored values. Invalid
 * input shows a toast and opens a fresh dialog. Also holds GET_ACCOUNTS permission helpers that
 * use request code 101.
 */
package com.jalrelio.etmusic.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrelio.etmusic.PrefManager;
import com.jalrelio.etmusic.R;
import com.jalrelio.etmusic.Utils;

public class SettingsActivity extends Activity{



    private Context context;

    private ImageView iv_edit_name, iv_edit_phone;

    private TextView tv_name, tv_phone;

    private PrefManager prefManager;

    private ProgressDialog myProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; it opens only inside the edit dialogs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.setting_activity);
        getActionBar().setDisplayHomeAsUpEnabled(true);


        this.context = this;
        prefManager = new PrefManager(this);


        iv_edit_name = findViewById(R.id.iv_edit_name);
        iv_edit_phone = findViewById(R.id.iv_edit_phone);

        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);

        tv_name.setText(prefManager.getUsername());
        tv_phone.setText(prefManager.getUserPhone());

        myProgressDialog = new ProgressDialog(this);


        iv_edit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName();
            }
        });
        iv_edit_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhone();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();

    }
    /**
     * Makes only the name row of the shared layout visible and fills it with the stored name.
     */
    public void editName(){
        View dialog_edit_view = LayoutInflater.from(context).inflate(R.layout.registration_edit, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(dialog_edit_view);

        LinearLayout layout_edit_name = dialog_edit_view.findViewById(R.id.layout_edit_name);
        final EditText et_name = dialog_edit_view.findViewById(R.id.et_registration_name);

        layout_edit_name.setVisibility(View.VISIBLE);
        et_name.setVisibility(View.VISIBLE);


        et_name.setText(prefManager.getUsername());
        // Not cancelable, so back presses and outside taps don't close the dialog; only Save and
        // Cancel do.
        alert.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fewer than 2 characters is rejected, so "A" fails and "Ab" passes.
                        // Spaces count toward the length.
                        if (et_name.length() < 2) {
                            Toast.makeText(context, "please Enter your name properly", Toast.LENGTH_SHORT).show();
                            // The failed dialog still closes after the button, so a new one opens,
                            // prefilled from the stored name rather than the rejected text.
                            editName();
                        } else {

                            prefManager.setUsername(et_name.getText().toString());
                            Utils.showToastMessageShort(context, "Settings Changes!");
                            // Finishing before starting the new instance keeps only one settings
                            // screen on the stack, and the new one shows the saved value.
                            finishClass();
                            Intent intent = new Intent(context, SettingsActivity.class);

                            startActivity(intent);



                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // create an alert dialog
        AlertDialog edit_dialog = alert.create();
        edit_dialog.show();
    }
    /**
     * Same flow as editName, for the phone row and the stored phone.
     */
    public void editPhone(){
        View dialog_edit_view = LayoutInflater.from(context).inflate(R.layout.registration_edit, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(dialog_edit_view);

        LinearLayout layout_edit_phone = dialog_edit_view.findViewById(R.id.layout_edit_phone);
        final EditText et_phone = dialog_edit_view.findViewById(R.id.et_registration_phone);

        layout_edit_phone.setVisibility(View.VISIBLE);
        et_phone.setVisibility(View.VISIBLE);


        et_phone.setText(prefManager.getUserPhone());
        alert.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepted lengths run from 9 to 13 inclusive: 8 or 14 characters fail,
                        // and any characters count, not only digits.
                        if (et_phone.length() <9 || et_phone.length() >13) {
                            Toast.makeText(context, "please Enter your phone properly", Toast.LENGTH_SHORT).show();
                            editPhone();
                        } else {

                            prefManager.setUserPhone(et_phone.getText().toString());
                            Utils.showToastMessageShort(context, "Settings Changes!");
                            finishClass();
                            Intent intent = new Intent(context, SettingsActivity.class);

                            startActivity(intent);



                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // create an alert dialog
        AlertDialog edit_dialog = alert.create();
        edit_dialog.show();
    }
    public void finishClass() {
        finish();
    }

    /**
     * Returns true with no items inflated, so the menu is empty while the up button still works.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Request code 101 matches the request sent by checkAccountPermission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Utils.showToastMessageShort(SettingsActivity.this, "Permission Granted for sending comments.  Thank you.");

                } else {

                    Utils.showToastMessageShort(SettingsActivity.this, "Permission denied. You are not able to send comments. Please enable permission.");

                }
                break;
        }
    }

    /**
     * Reopens this screen as a new instance so onCreate reloads the stored name and phone.
     */
    public void restartActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);

        finish();
        startActivity(intent);
    }


    public void startMainActivity() {
        finish();



    }

    /**
     * Acts only when GET_ACCOUNTS isn't granted. When a rationale should be shown, it only toasts
     * and does not ask. Otherwise it asks with code 101, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkAccountPermission() {
        if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.GET_ACCOUNTS)) {


                Utils.showToastMessageShort(SettingsActivity.this, "Permission required.");


            } else {

                // No explanation needed, we can request the permission.
                requestPermissions(
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        101);

            }

        }
    }

}
