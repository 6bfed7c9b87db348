/*
 * Keeps a per-project registry of users, their properties and who follows whom, all held as
 * reactive maps that listeners can watch. registerUser adds a user with a color bucket and a
 * properties entry. When that user's lifetime ends, the user, the properties entry and any follow
 * links to or from that client are removed. registerFollower writes follower-to-followee links and
 * redirects the follower when the target already follows a third client; the query methods only
 * read the followers map. Each user is mirrored into connectableUsers, and the mutating methods
 * check the thread through assertIsDispatchThread first.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

/**
 * Service storing follow-me data between clients like who follows whom.
 *
 * Access is checked with [assertIsDispatchThread].
 */
abstract class FollowMeManager(
  private val lifetime: Lifetime,
) {
  private var nextId = 0

  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  /**
   * Key follows value, so each client follows at most one other client at a time.
   */
  private val myFollowers = ViewableMap<ClientId, ClientId>()

  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()

  val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)

  val users: IViewableMap<ClientId, RdUserModel> get() = myUsers
  val connectableUsers: IViewableMap<ClientId, ConnectableUser> get() = myConnectableUsers
  /**
   * Takes a snapshot and keeps only entries whose connected property is true right now.
   */
  fun getConnectedUsers(): Map<ClientId, ConnectableUser> = myConnectableUsers.toMap().filterValues { it.connected.value }
  val userProperties: IViewableMap<RdUserId, RdUserProperties> get() = myUserProperties
  val followers: IViewableMap<ClientId, ClientId> get() = myFollowers

  init {
    // For the manager's lifetime, every user put into myUsers also appears in myConnectableUsers
    // with connected set to true.
    myUsers.flowInto(lifetime, myConnectableUsers) { u ->
      ConnectableUser(u, Property(true))
    }
  }

  protected abstract fun assertIsDispatchThread()

  /**
   * Called after registerFollower has pointed who at transitiveFollowId instead of at whomUser's
   * client.
   */
  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected fun initializeHostUser(lifetime: Lifetime) = registerUser(lifetime, ClientId.localId, BackendUserSettings.getHostUserName())

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    assertIsDispatchThread()
    assert(!users.containsKey(clientId)) { "Client $clientId already registered" }
    // Picks a bucket based on the buckets already taken and records it, so later users avoid it
    // until this user's lifetime ends.
    val color = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(color)
    val rdUserId = RdUserId(clientId.value)
    myUserProperties[rdUserId] = RdUserProperties().apply {
      // The view is set up before myUsers gets the new entry, so the connectable user created for
      // it by flowInto triggers this handler and its connected flag flows into the properties.
      connectableUsers.view(lifetime) { connectableUserLifetime, connectableUser ->
        if (connectableUser.key.value == rdUserId.clientIdValue) {
          connectableUser.value.connected.flowInto(connectableUserLifetime, connected)
        }
      }
    }
    myUsers[clientId] = RdUserModel(rdUserId,
                                    userName,
                                    color)
    LOG.debug { "User $userName registered @${clientId.value}" }


    // Cleanup is tied to the caller's lifetime, so ending that lifetime is the only way to
    // unregister a user.
    lifetime.onTermination {
      assertIsDispatchThread()

      assert(users.containsKey(clientId)) { "User ${clientId.value} should be already removed" }

      LOG.debug { "User $userName unregistered @${clientId.value}" }

      occupiedColorBuckets.remove(color)
      myUsers.remove(clientId)
      myUserProperties.remove(rdUserId)

      // remove follower and followees
      myFollowers.remove(clientId)
      // Iterates over a copy because entries are removed from the same map during the loop.
      followers.toList().forEach { (follower, followee) ->
        if (followee == clientId) {
          myFollowers.remove(follower)
        }
      }
    }
  }

  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()
    return users[clientId] ?: error("No user of client id $clientId")
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()
    return userProperties[RdUserId(clientId.value)] ?: error("No user properties of client id $clientId")
  }

  /**
   * Registers or changes follower:
   * 'who' client will follow 'whom' client.
   *
   * If 'whom' already follows someone other than 'who',
   * 'who' follows that client instead.
   */
  fun registerFollower(who: ClientId, whom: ClientId) {
    assertIsDispatchThread()
    assert(who != whom) { "Client can not follow itself: $who" }

    val whoUser: RdUserModel = getUser(who)
    val whomUser: RdUserModel = getUser(whom)
    LOG.info("Registering follower: ${whoUser.name} @$who -> ${whomUser.name} @$whom")

    // Example: if A follows C and B asks to follow A, B ends up following C, and
    // onFollowingRetargeted(C, B, A's model) is called. If A follows B instead, B simply follows A
    // and the two are in full sync.
    val transitiveFollowId = followers[whom]
    myFollowers[who] = whom
    if (transitiveFollowId == null || transitiveFollowId == who) {
      // whom follows nobody, or follows who back
      return
    }

    // who follows the client that whom is following
    myFollowers[who] = transitiveFollowId
    onFollowingRetargeted(transitiveFollowId, who, whomUser)
  }

  /**
   * Only drops who's own link; clients following who keep their entries.
   */
  fun unregisterFollower(who: ClientId) {
    assertIsDispatchThread()
    val whoUser = getUser(who)
    LOG.info("Unregistering follower: ${whoUser.name} @$who")
    myFollowers.remove(who)
  }


  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  /**
   * @return true if client is followed to host
   */
  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  /**
   * Checks if [who] is followed exactly to [whom]
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    // Checks only the direct link, so a transitive chain such as A to B to C does not count as A
    // following C.
    return followers[who] == whom
  }

  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  fun getFollowers(whom: ClientId): List<ClientId> {
    // Scans every entry; returns an empty list when nobody follows whom.
    return followers.entries.filter { it.value == whom }.map { it.key }.toList()
  }

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }

  /**
   * Holds the buckets of live users; registerUser adds to it and lifetime termination removes from
   * it.
   */
  private val occupiedColorBuckets: MutableList<Int> = ArrayList()

  companion object {
    private val LOG = logger<FollowMeManager>()

    // Looks up the manager as a project service, so there is one instance per project.
    fun getInstance(project: Project): FollowMeManager = project.service<FollowMeManager>()
  }
}
