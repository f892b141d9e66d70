/*
 * On creation, requests the service list for the current user through the Retrofit interface,
 * passing the user id as a string. A success whose response code is 10 fills the list. Any other
 * code shows the server's message, and a failed call shows the error's message, each as a bottom
 * error banner for 2500 ms. A tapped name opens SearchActivity filtered by that service.
 */
package com.elmerio.diva.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmerio.diva.R;
import com.elmerio.diva.adapters.ServicesAdapter;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.network_response_models.GetServicesResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the services; a tap searches the hospitals offering that service.
 */
public class ServiceActivity extends BaseActivity {

    private ListView lvServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        lvServices = findViewById(R.id.lvServices);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The content root that the error banners attach to, held in a final local so the
        // callbacks can use it.
        final View rootview = findViewById(android.R.id.content);
        int userId = AppManager.getInstance(this).getCurrentUserFromPreferences().getUserId();
        RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class).getAllServices(String.valueOf(userId),
                new Callback<GetServicesResponseModel>() {
                    @Override
                    public void success(GetServicesResponseModel result, Response response) {
                        // Only code 10 shows the list; any other code also arrives in success,
                        // because the HTTP exchange itself completed.
                        if (result.getResponse().getResponseCode() == 10) {
                            showServices(result.getResponse().getServices());
                        } else {
                            Banner b = Banner.make(rootview, ServiceActivity.this, Banner.ERROR, result.getResponse().getMessage(), Banner.BOTTOM);
                            b.setDuration(2500);
                            b.show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Covers network and conversion failures, which never reach success.
                        Banner b = Banner.make(rootview, ServiceActivity.this, Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                        b.setDuration(2500);
                        b.show();
                    }
                });
    }

    private void showServices(final List<String> names) {
        lvServices.setAdapter(new ServicesAdapter(this, names));
        // The listener reads the same names list the adapter shows, so the clicked position
        // indexes both.
        lvServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServiceActivity.this, SearchActivity.class);
                // SearchActivity receives FILTER set to BY SERVICE and the tapped name as VALUE.
                intent.putExtra("FILTER", "BY SERVICE");
                intent.putExtra("VALUE", names.get(position));
                startActivity(intent);
            }
        });
    }
}
