/*
 * Plain holder for a stories response: the story containers plus user profiles and groups in
 * SparseArrays keyed by int.
 */
package com.vk.dto.stories.model;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import java.util.ArrayList;

public class GetStoriesAndOwnersResponse {
    public SparseArray<UserProfile> profiles;
    public SparseArray<Group> groups;
    public ArrayList<StoriesContainer> stories;
}
