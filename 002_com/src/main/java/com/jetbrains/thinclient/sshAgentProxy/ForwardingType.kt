package com.jetbrains.thinclient.sshAgentProxy

/** Where the keys for the host's SSH requests come from: the user's own agent, or one key file in an agent of its own. */
enum class ForwardingType { LocalAgent, SpecifiedKey }

/** How long the user's consent lasts: the rest of the session, or this one request. */
enum class ProvideAccessType { AllowForSession, AllowForThisRequest }
