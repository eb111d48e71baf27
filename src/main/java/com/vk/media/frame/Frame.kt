package com.vk.media.frame

/** A camera frame. */
class Frame {
    /** What a frame listener learns of a drawn frame. */
    class FrameInfo
}
