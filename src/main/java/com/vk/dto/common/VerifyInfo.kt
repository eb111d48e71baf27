package com.vk.dto.common

/** Whether a community ([isVerifiedOrg]) or a person ([isVerifiedAdmin]) is verified by the network. */
class VerifyInfo(val isVerifiedOrg: Boolean, val isVerifiedAdmin: Boolean)
