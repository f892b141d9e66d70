/*
 * Fetches the state names for the current user through the Retrofit interface, sending the user id
 * as text. When the response code is 10, the names fill the list. Otherwise the server's message
 * appears; when the call fails, the error's message appears. Both appear as a 2500 ms error banner
 * at the bottom. Tapping a state opens SearchActivity filtered by location.
 */
package com.elmerio.diva.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmerio.diva.R;
import com.elmerio.diva.adapters.StatesAdapter;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.network_response_models.GetStatesResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the states; a tap searches the hospitals in that state.
 */
public class StatesActivity extends BaseActivity {

    private ListView lvStates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_states);
        lvStates = findViewById(R.id.lvStates);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Root content view that the banners are shown on, final so the callbacks below can
        // capture it.
        final View rootview = findViewById(android.R.id.content);
        int userId = AppManager.getInstance(this).getCurrentUserFromPreferences().getUserId();
        RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class).getAllStates(String.valueOf(userId),
                new Callback<GetStatesResponseModel>() {
                    @Override
                    public void success(GetStatesResponseModel result, Response response) {
                        // Any response code other than 10 is treated as an error, even though it
                        // arrived through success.
                        if (result.getResponse().getResponseCode() == 10) {
                            showStates(result.getResponse().getStates());
                        } else {
                            Banner b = Banner.make(rootview, StatesActivity.this, Banner.ERROR, result.getResponse().getMessage(), Banner.BOTTOM);
                            b.setDuration(2500);
                            b.show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Reached when the call itself fails, so there is no server message to
                        // show.
                        Banner b = Banner.make(rootview, StatesActivity.this, Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                        b.setDuration(2500);
                        b.show();
                    }
                });
    }

    private void showStates(final List<String> names) {
        lvStates.setAdapter(new StatesAdapter(this, names));
        // The tap position indexes the same names list the adapter was built from.
        lvStates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StatesActivity.this, SearchActivity.class);
                // FILTER carries BY LOCATION and VALUE the tapped state name.
                intent.putExtra("FILTER", "BY LOCATION");
                intent.putExtra("VALUE", names.get(position));
                startActivity(intent);
            }
        });
    }
}
