package com.vk.dto.common;

/** The base of everything a post, comment or message can carry: photos, videos, audio... */
public abstract class Attachment {
}
