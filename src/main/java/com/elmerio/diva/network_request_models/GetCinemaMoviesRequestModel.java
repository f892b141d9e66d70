/*
 * Request body naming one cinema by cinema_id; an unset id reads as 0.
 */
package com.elmerio.diva.network_request_models;

public class GetCinemaMoviesRequestModel {

    int cinema_id;

    public int getCinema_id() {
        return cinema_id;
    }

    public void setCinema_id(int cinema_id) {
        this.cinema_id = cinema_id;
    }
}
