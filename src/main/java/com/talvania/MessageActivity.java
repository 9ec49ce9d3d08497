/*
 * Shows a one-to-one message thread with one driver, whose id, name and avatar URL arrive as
 * intent extras, and lets the signed-in user send new messages to that driver. onCreate enqueues
 * an HTTP request for the history through getMessage. It then, on a background thread, resets the
 * shared SocketConnection singleton, installs this activity as its callback and connects, so
 * pushed messages arrive in socketCallBack. History, messages the user sends and pushed messages
 * all go through the single messageList field, and each path calls setMessageAdapter to redraw.
 * The history response replaces messageList, while sent and pushed messages are appended to it.
 */
package com.talvania;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.MessageAdapter;
import com.talvania.model.MessageModel;
import com.talvania.socket.SocketCallback;
import com.talvania.socket.SocketConnection;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for its own send button and as the receiver of socket events
 * through SocketCallback.
 */
public class MessageActivity extends AppCompatActivity implements View.OnClickListener,SocketCallback {
    public Context mContext;
    public ListView mListView;
    private EditText messageComposeBar;
    private TextView tvNoData;
    private ImageView sendButton, loading;
    /**
     * user_id is compared against the to_user_id of pushed messages, and driverid is the other
     * side of the conversation, sent as to_user_id on every request.
     */
    private String access_token, driverid, driverName, company_id, user_id;
    /**
     * Passed to the adapter on every redraw along with the list.
     */
    private String driverUrl;
    public MessageAdapter messageAdapter;
    /**
     * The one list that history, sent and pushed messages share, and the list handed to the
     * adapter, so every change goes through here and then setMessageAdapter.
     */
    ArrayList<MessageModel.Data> messageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        user_id =  AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id =  AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token =  AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        driverUrl = getIntent().getStringExtra("DriverUrl");
        driverid = getIntent().getStringExtra("DriverId");
        driverName = getIntent().getStringExtra("DriverName");
        getSupportActionBar().setTitle(Constant.actionBarTitle(this,driverName));
        bindView();
        // The history request is only enqueued here, so the socket thread below may connect before
        // or after the history arrives.
        getMessage();
        // Socket setup runs off the main thread. Any earlier connection is dropped first, so the
        // singleton's callback and context point at this activity before it registers the message
        // events and connects.
        new Thread(new Runnable() {
            public void run(){
                if (SocketConnection.getInstance().isConnected())
                    SocketConnection.getInstance().disconnectFromSocket();

                SocketConnection.getInstance().setCallback(MessageActivity.this);
                SocketConnection.getInstance().setContext(mContext);
                SocketConnection.getInstance().getSocket();
                SocketConnection.getInstance().registerNodeJSMethodsForMessages();
                SocketConnection.getInstance().connectToSocket();
            }
        }).start();
    }

    public void bindView() {
        mListView = (ListView) findViewById(R.id.message_list);
        messageComposeBar = (EditText) findViewById(R.id.message_composeBar);
        tvNoData = (TextView) findViewById(R.id.tvNoResultFound);
        tvNoData.setTypeface(FleetProAdminApplication.fontTypeFace);
        sendButton = (ImageView) findViewById(R.id.image_sendMessage);
        sendButton.setOnClickListener(this);
        loading = (ImageView) findViewById(R.id.loading);

        // Only swaps the send icon between its on and off images; the emptiness check that
        // actually blocks sending is in onClick.
        messageComposeBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing "a" shows send_message, and clearing the field back to "" shows
                // send_message_off.
                if (charSequence.toString().length() > 0) {
                    sendButton.setImageResource(R.drawable.send_message);
                } else {
                    sendButton.setImageResource(R.drawable.send_message_off);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_sendMessage:
                String messageText = messageComposeBar.getText().toString();
                // Only a zero-length field is skipped, so text made only of spaces, such as " ",
                // is still sent.
                if (!TextUtils.isEmpty(messageText)) {
                    // Connectivity is checked here and again inside sendMessage, which shows the
                    // same alert if the network drops in between.
                    if (CheckNet.IsInternet(MessageActivity.this)){
                        sendMessage(messageText);
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
                    }
                }
                break;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass is called first; the home arrow then closes the screen and returns true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Loads the full conversation with this driver. With no network it alerts and stops without
     * sending a request.
     */
    private void getMessage() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("to_user_id", driverid);
        ApiInterfaceClass.callApiInterface(this).getMessage(param).enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
                // A 200 response whose success field is "true" replaces messageList with the
                // server data, reversed so the message order flips before it is shown.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    MessageModel messageModel = response.body();
                    Log.i("TAG", "onResponse: " + messageModel.getMessage());
                    messageList = messageModel.getData();
                    Collections.reverse(messageList);
                    setMessageAdapter(messageList);
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "",  Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    // A non-200 reply with no body and a code other than 500 falls through to this
                    // generic toast.
                    Toast.makeText(mContext, (Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError))).toString(), Toast.LENGTH_LONG).show();
                }
                // Runs after every response branch, so the loading image is hidden whatever the
                // outcome.
                Utils.hideLoading(mContext, loading);
            }
            @Override
            public void onFailure(Call<MessageModel> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Posts one message to the driver and, on success, appends the copy the server returns to the
     * local thread.
     */
    private void sendMessage(String message) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("to_user_id", driverid);
        param.put("message", message);
        ApiInterfaceClass.callApiInterface(this).sendMessage(param).enqueue(new Callback<MessageModel.MessageModelResponse>() {
            @Override
            public void onResponse(Call<MessageModel.MessageModelResponse> call, Response<MessageModel.MessageModelResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    MessageModel.MessageModelResponse sendMessageModel = response.body();
                    Log.i("TAG", "onResponse: " + sendMessageModel.getMessage());
                    // The message is always appended. The compose bar is cleared only while it
                    // still holds the text that was sent, so a newer draft is kept.
                    messageList.add(sendMessageModel.getData());
                    // Redraws with the appended list; on the first non-empty call this also
                    // creates the adapter.
                    setMessageAdapter(messageList);
                    if(messageComposeBar.getText().toString().equals(message)) {
                        messageComposeBar.setText("");
                    }
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<MessageModel.MessageModelResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Switches between the no-data text and the list. The adapter is built on the first call with
     * a non-empty list, and later calls hand it the list again with setData and notify it.
     */
    private void setMessageAdapter(ArrayList<MessageModel.Data> messageList) {
        if (messageList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (messageAdapter == null) {
                messageAdapter = new MessageAdapter(mContext, messageList, driverUrl);
                mListView.setAdapter(messageAdapter);
            } else {
                messageAdapter.setData(messageList, driverUrl);
                messageAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty list hides the list view and shows the no-data text.
            tvNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Can be invoked from the socket's thread, so all work is posted to the UI thread before views
     * are touched. Key 1001 only logs that the connection is ready, and any other key is read as a
     * message payload in JSON.
     */
    @Override
    public void socketCallBack(final int key, final String data) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (1001 == key) {
                    Log.i("MessageActivity", "socketCallBack: Now you can send & receive message");
                } else {

                    try {
                        JSONObject callback_data = new JSONObject(data);
                        // Only messages from this driver to the signed-in user are added; the ids
                        // are compared as strings, ignoring case. For example, with driverid "7"
                        // and user_id "3", a payload from "7" to "3" is shown, while one from "7"
                        // to "5" is ignored.
                        if (driverid.equalsIgnoreCase(callback_data.getString("from_user_id")) && user_id.equalsIgnoreCase(callback_data.getString("to_user_id"))) {
                            MessageModel messageModel = new MessageModel();
                            // Data is an inner class, so it needs an enclosing MessageModel
                            // instance to be created.
                            MessageModel.Data recentData = messageModel.new Data();
                            recentData.setId(callback_data.getString("id"));
                            recentData.setFrom_user_id(callback_data.getString("from_user_id"));
                            recentData.setTo_user_id(callback_data.getString("to_user_id"));
                            recentData.setMessage(callback_data.getString("message"));
                            recentData.setCreated_at(callback_data.getString("created_at"));
                            recentData.setUpdated_at(callback_data.getString("updated_at"));
                            recentData.setCompany_id(callback_data.getString("company_id"));
                            messageList.add(recentData);
                            setMessageAdapter(messageList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }
        });
    }
}
