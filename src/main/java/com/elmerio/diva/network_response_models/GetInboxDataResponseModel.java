/*
 * Response holding the list of InboxResponseHelpingModel entries under conversations; the list is
 * null until set, so callers should check it before iterating.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.InboxResponseHelpingModel;

import java.util.List;

public class GetInboxDataResponseModel {


    List<InboxResponseHelpingModel> conversations;

    public List<InboxResponseHelpingModel> getConversations() {
        return conversations;
    }

    public void setConversations(List<InboxResponseHelpingModel> conversations) {
        this.conversations = conversations;
    }

}
