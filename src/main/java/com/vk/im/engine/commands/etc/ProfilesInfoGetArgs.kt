/*
 * Collects the arguments of ProfilesGetCmd through a builder, because the constructor is private.
 * Each setter returns the same Builder, so calls chain until build.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.Source

/** Which profiles ProfilesGetCmd loads, from where, and who asks (changerTag, handed on in its event). */
class ProfilesInfoGetArgs private constructor(
        val ids: ProfilesIds,
        val source: Source,
        val awaitNetwork: Boolean,
        val changerTag: Any?) {

    class Builder {
        /**
         * Unset fields default to no ids, the CACHE source and no waiting for the network, so a
         * bare build() gives arguments under which ProfilesGetCmd never calls the server.
         */
        private var ids = ProfilesIds()
        private var source = Source.CACHE
        private var awaitNetwork = false
        private var changerTag: Any? = null

        fun ids(ids: ProfilesIds) = apply { this.ids = ids }

        fun source(source: Source) = apply { this.source = source }

        fun awaitNetwork(awaitNetwork: Boolean) = apply { this.awaitNetwork = awaitNetwork }

        fun changerTag(changerTag: Any?) = apply { this.changerTag = changerTag }

        fun tag(changerTag: Any?) = changerTag(changerTag)

        fun build() = ProfilesInfoGetArgs(ids, source, awaitNetwork, changerTag)
    }
}
