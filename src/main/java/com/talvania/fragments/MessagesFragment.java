/*
 * Shows the signed-in user's message threads and keeps them current. getMessageThread fetches the
 * list over Retrofit and hands it to setVehicleAdapter. Socket events arrive through
 * socketCallBack, and each one addressed to this user goes to updateThreadList. That method either
 * moves the sender's thread to the top or refetches the whole list. The search box filters through
 * the adapter, and returning from a started activity reconnects the socket and refetches. The
 * thread list, the lazily created adapter, and the static views and driverID are state shared by
 * these paths.
 */
package com.talvania.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvania.DriverListActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.ThreadListAdapter;
import com.talvania.model.CommonResponseModel;
import com.talvania.model.MessageModel;
import com.talvania.model.ThreadListModel;
import com.talvania.socket.SocketCallback;
import com.talvania.socket.SocketConnection;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SocketCallback so that, once ConnectSocketForMessage registers this instance,
 * SocketConnection delivers connection and message events to socketCallBack.
 */
public class MessagesFragment extends Fragment implements SocketCallback {

    public View view;
    private Context mContext;
    /**
     * Static, so it holds the list view of whichever instance last ran onCreateView.
     */
    public static ListView listView;
    public static TextView tvNoData;
    private ImageButton imgCreateChat;
    private ImageView loading;
    /**
     * Current thread order. getMessageThread replaces it wholesale and updateThreadList reorders
     * it in place. It starts empty, so socket events that arrive before the first fetch find no
     * match.
     */
    ArrayList<ThreadListModel.Data> threadListModels;
    /**
     * Static value that getReadMessage sends as to_user_id; it is not assigned in this class.
     */
    public static String driverID;
    /**
     * Stays null until the first non-empty list reaches setVehicleAdapter, then is reused.
     */
    public ThreadListAdapter threadListAdapter;
    private EditText etSearchView;
    private String user_id, company_id, access_token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_messages, container, false);
        mContext = getActivity();
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        // user_id is later compared with each incoming message's to_user_id.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        loading = view.findViewById(R.id.loading);
        tvNoData = view.findViewById(R.id.tvNoResultFound);
        tvNoData.setTypeface(FleetProAdminApplication.fontTypeFace);
        listView = view.findViewById(R.id.listView);
        imgCreateChat = view.findViewById(R.id.imgCreateChat);
        threadListModels = new ArrayList<>();
        etSearchView = view.findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercases with the default locale before filtering. While the adapter is still
                // null, typing has no effect.
                String text = etSearchView.getText().toString().toLowerCase(Locale.getDefault());
                if (threadListAdapter != null) {
                    threadListAdapter.filter(text);
                }
            }
        });
        getMessageThread();//get message thread
        imgCreateChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DriverListActivity.class);
                // Request code 2 makes onActivityResult refetch the thread list.
                startActivityForResult(intent, 2);
            }
        });
        ConnectSocketForMessage();//connect socket for message
        return view;
    }

    public void ConnectSocketForMessage() {
        // Socket setup runs on a new background thread, and its events return through
        // socketCallBack, which switches to the UI thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // An existing connection is dropped first. The singleton then reconnects with this
                // fragment as callback and the message handlers registered. connectToSocket comes
                // last, so the handlers are in place before the connection opens.
                if (SocketConnection.getInstance().isConnected()) {
                    SocketConnection.getInstance().disconnectFromSocket();
                }
                SocketConnection.getInstance().setCallback(MessagesFragment.this);
                SocketConnection.getInstance().setContext(mContext);
                SocketConnection.getInstance().getSocket();
                SocketConnection.getInstance().registerNodeJSMethodsForMessages();//Methods for message
                SocketConnection.getInstance().connectToSocket();
            }
        });
        thread.start();
    }

    @Override
    public void socketCallBack(final int status, final String data) {
        // Skips events once the fragment is detached, because getActivity would then have no
        // activity to post to.
        if (!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1001 signals that the socket is connected
                if (1001 == status) {
                    Log.i("MessageActivity", "socketCallBack: Now you can send & receive message");
                } else {
                    try {
                        // Any status other than 1001 is treated as a JSON message. A missing key
                        // throws, and the catch below swallows it.
                        JSONObject jsonObject = new JSONObject(data);
                        // Messages addressed to another user are ignored.
                        if (user_id.equalsIgnoreCase(jsonObject.getString("to_user_id"))) {
                            // Data is an inner class, so it needs an outer MessageModel instance.
                            MessageModel.Data messageModelData = new MessageModel().new Data();
                            messageModelData.setId(jsonObject.getString("id"));
                            messageModelData.setFrom_user_id(jsonObject.getString("from_user_id"));
                            messageModelData.setTo_user_id(jsonObject.getString("to_user_id"));
                            messageModelData.setMessage(jsonObject.getString("message"));
                            messageModelData.setCreated_at(jsonObject.getString("created_at"));
                            messageModelData.setUpdated_at(jsonObject.getString("updated_at"));
                            messageModelData.setCompany_id(jsonObject.getString("company_id"));
                            updateThreadList(messageModelData);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void updateThreadList(MessageModel.Data data) {
        boolean isDriverExist = false;
        // Looks for the thread whose driver_id matches the sender and stops at the first match.
        for (int i = 0; i < threadListModels.size(); i++) {
            final ThreadListModel.Data threadListModel = threadListModels.get(i);
            if (data.getFrom_user_id().equalsIgnoreCase(threadListModel.getDriver_id())) {
                // Removing the thread and re-adding it at index 0 moves it to the top. For
                // example, with [A, B, C] and a message from C whose read count is 2, the list
                // becomes [C, A, B] and C's count becomes 3. The break is required because the
                // list was just modified.
                threadListModels.remove(i);
                isDriverExist = true;
                int read = threadListModel.getRead();
                threadListModel.setMessage(data.getMessage());
                threadListModel.setCreated_at(data.getCreated_at());
                threadListModel.setRead(read + 1);
                threadListModels.add(0, threadListModel);
                break;
            }
        }
        // A sender with no existing thread triggers a full refetch, which picks up the new thread;
        // otherwise the reordered list is redisplayed.
        if (!isDriverExist) {
            getMessageThread();
        } else {
            setVehicleAdapter(threadListModels);
        }
    }

    private void setVehicleAdapter(ArrayList<ThreadListModel.Data> threadListModels) {

        // An empty list hides the list view and shows the no-result text instead.
        if (threadListModels.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (threadListAdapter == null) {
                threadListAdapter = new ThreadListAdapter(mContext, this, threadListModels);
                listView.setAdapter(threadListAdapter);
            } else {
                // Later calls reuse the adapter and swap in the new list rather than creating a
                // new adapter.
                threadListAdapter.setData(threadListModels);
                threadListAdapter.notifyDataSetChanged();
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reconnects the socket with this fragment as callback on every result, whatever the
        // request or result code.
        ConnectSocketForMessage();
        // Request 1 first marks messages read and refetches only if that call succeeds. Request 2
        // refetches directly. resultCode is not checked.
        if (requestCode == 1) {
            getReadMessage();
        } else if (requestCode == 2) {
            getMessageThread();
        }
    }

    private void getReadMessage() {
        // Without connectivity, only a dialog is shown and no request is sent.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("to_user_id", driverID);
            Call<CommonResponseModel> call = ApiInterfaceClass.callApiInterface(mContext).getReadMessage(params);
            call.enqueue(new Callback<CommonResponseModel>() {
                @Override
                public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                    // Success requires HTTP 200 and a success field equal to "true", ignoring
                    // case. Only then is the list refetched.
                    if (response.code() == HttpURLConnection.HTTP_OK && response.body().getSuccess().equalsIgnoreCase("true")) {
                        Log.i("TAG", "onResponse: " + response.body().getMessage());
                        getMessageThread();
                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == HttpURLConnection.HTTP_OK && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // The loading indicator is hidden after every response branch, just as it is
                    // in onFailure.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    // Transport failures, where no HTTP response arrived, are passed to the shared
                    // network-error handler.
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    private void getMessageThread() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            // The request carries no parameters.
            Call<ThreadListModel> call = ApiInterfaceClass.callApiInterface(mContext).getMessageThread();
            call.enqueue(new retrofit2.Callback<ThreadListModel>() {
                @Override
                public void onResponse(Call<ThreadListModel> call, Response<ThreadListModel> response) {
                    if (response.code() == HttpURLConnection.HTTP_OK && response.body().getSuccess().equalsIgnoreCase("true")) {
                        ThreadListModel threadListModel = response.body();
                        Log.i("TAG", "onResponse: " + threadListModel.getMessage());
                        // The field now refers to the server's list, which updateThreadList later
                        // reorders in place.
                        threadListModels = threadListModel.getData();
                        setVehicleAdapter(threadListModels);
                    } else if (response.body() != null || response.code() == 500) {
                        // Same error ordering as in getReadMessage: invalid token first, then HTTP
                        // 500, then the server's own message.
                        if (response.code() == HttpURLConnection.HTTP_OK && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // Hidden whether the fetch succeeded or failed, so the indicator never
                    // outlives a completed response.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<ThreadListModel> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

}
