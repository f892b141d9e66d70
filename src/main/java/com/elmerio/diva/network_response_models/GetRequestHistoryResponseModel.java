/*
 * Response holding RequestHistoryTaskModel entries in the field tasks, which getHistory and
 * setHistory expose under the name history.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.RequestHistoryTaskModel;

import java.util.List;

public class GetRequestHistoryResponseModel {

    List<RequestHistoryTaskModel> tasks;

    public List<RequestHistoryTaskModel> getHistory() {
        return tasks;
    }

    public void setHistory(List<RequestHistoryTaskModel> history) {
        this.tasks = history;
    }

}
