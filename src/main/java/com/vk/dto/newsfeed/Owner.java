package com.vk.dto.newsfeed;

/** The user (positive id) or community (negative id) a post or track belongs to. */
public class Owner {
    public int id;
    public String name;

    public Owner(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
