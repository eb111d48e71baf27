package com.vk.dto.articles;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Favable;
import com.vk.fave.entities.WithFaveType;

/** A long read of a user or a community, opened by its url; it can be faved and kept offline. */
public class Article implements Favable, WithFaveType, Serializer.StreamParcelable {
    public final int id;
    public final int ownerId;
    public final String title;
    public final String url;
    private boolean faved;

    public Article(int id, int ownerId, String title, String url, boolean faved) {
        this.id = id;
        this.ownerId = ownerId;
        this.title = title;
        this.url = url;
        this.faved = faved;
    }

    @Override
    public boolean isFaved() {
        return faved;
    }

    @Override
    public void setExplicit(boolean faved) {
        this.faved = faved;
    }

    @Override
    public String getType() {
        return "article";
    }

    @Override
    public void writeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(title);
        s.writeString(url);
        s.writeInt(faved ? 1 : 0);
    }

    public static final Serializer.Creator<Article> CREATOR = new Serializer.Creator<Article>() {
        @Override
        public Article createFromSerializer(Serializer s) {
            return new Article(s.readInt(), s.readInt(), s.readString(), s.readString(), s.readInt() == 1);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
