package com.vk.upload;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

import io.reactivex.Observable;

/** Uploads a document: first asks the API where the file goes, for the documents or for a wall post. */
public class DocumentUploadJob {
    private final Target target;
    private final int groupId;

    DocumentUploadJob(Target target, int groupId) {
        this.target = target;
        this.groupId = groupId;
    }

    public static DocumentUploadJob toDocuments(int groupId) {
        return new DocumentUploadJob(Target.DOCUMENTS, groupId);
    }

    public static DocumentUploadJob toWall(int groupId) {
        return new DocumentUploadJob(Target.WALL, groupId);
    }

    /** The address the file is sent to. */
    public Observable<String> getUploadServer() {
        String method = target == Target.WALL ? "docs.getWallUploadServer" : "docs.getUploadServer";
        return new ApiRequest<String>(method) {
            @Override
            public String parse(JSONObject json) {
                return json.optJSONObject("response").optString("upload_url");
            }
        }.param("group_id", groupId).toUiObservable();
    }
}
