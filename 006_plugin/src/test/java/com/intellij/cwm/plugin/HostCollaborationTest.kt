/*
 * Exercises the host side of collaboration on the test project that RemoteClients supplies,
 * through FollowMeManager, UserManager, CwmSessionManager and the balloon-ids extension. The first
 * test registers two guests and checks their colours, connection state, following links and
 * cleanup. The second test checks what registration and following refuse. The third test lowers
 * the guest limit, then joins and disconnects a guest. The onEdt helper runs a block on the Swing
 * event dispatch thread and hands back its result or its failure.
 */
package com.intellij.cwm.plugin

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.join.CwmSessionManager
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.notification.EventLog
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.BackendUserSettings
import com.jetbrains.rdserver.RemoteClients
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The host side of remote collaboration, through the services and the extension that its descriptor registers. */
class HostCollaborationTest {
  private val project = RemoteClients.project()

  /**
   * runCatching keeps an exception or assertion error thrown on the event dispatch thread, so that
   * getOrThrow rethrows it on the test thread and the test fails there.
   */
  private fun <T> onEdt(action: () -> T): T {
    var result: Result<T>? = null
    SwingUtilities.invokeAndWait { result = runCatching(action) }
    // invokeAndWait returns only after the block ran, so result is set by now.
    return result!!.getOrThrow()
  }

  @Test
  fun `users get distinct colours, connect, follow transitively and are removed with all their links`() = onEdt {
    val manager = FollowMeManager.getInstance(project)
    val host = ClientId.localId
    assertEquals(BackendUserSettings.getHostUserName(), manager.getUser(host).name)
    assertFalse(UserManager.getInstance(project).sessionEnabled.value)

    val alice = ClientId("alice")
    val bob = ClientId("bob")
    val aliceLifetime = LifetimeDefinition()
    manager.registerUser(aliceLifetime, alice, "Alice")
    manager.registerUser(LifetimeDefinition(), bob, "Bob")
    // The host, Alice and Bob make three users, and each gets its own colour value.
    assertEquals(3, manager.users.values.map { it.color }.toSet().size)
    assertTrue(manager.getUserProperties(RdUserId("alice"))!!.connected.value)
    assertEquals(setOf(host, alice, bob), manager.getConnectedUsers().keys)
    // This flag was false while only the host was registered.
    assertTrue(UserManager.getInstance(project).sessionEnabled.value)

    manager.registerFollower(alice, host)
    manager.registerFollower(host, alice)
    // The host and Alice follow each other, which is what full sync checks.
    assertTrue(manager.isFullSyncBetweenHostAndClient(alice))
    // The count of shown notifications is taken first, so that only the notification raised by the
    // next call is picked up.
    val shown = EventLog.shown.size
    // Bob asks to follow Alice, who follows the host, so he is set to follow the host instead and
    // one notification is shown.
    manager.registerFollower(bob, alice)
    assertTrue(manager.isFollowing(bob, host))
    val notification = EventLog.shown.drop(shown).single()
    // The retargeting notification's display id must be known to the balloon-ids holder that the
    // extension point registers.
    val balloonIds = ExtensionPointName<Any>("com.intellij.statistics.balloonIdsHolder").extensionList.filterIsInstance<BalloonIdsHolder>().single()
    assertTrue(notification.displayId in balloonIds.getBalloonIds())
    assertEquals(listOf(alice, bob), manager.getFollowers(host))
    // UserManager's followers map, keyed by the follower, gives the user they follow.
    assertEquals(host, UserManager.getInstance(project).followers[alice])

    // Ending Alice's lifetime removes her user, her properties and her links; Bob keeps following
    // the host because his link was retargeted.
    aliceLifetime.terminate()
    assertFalse(manager.users.containsKey(alice))
    assertNull(manager.getUserProperties(RdUserId("alice")))
    assertFalse(manager.isFollowing(host, alice))
    assertTrue(manager.isFollowing(bob, host))
    manager.unregisterFollower(bob)
    // No links are left once Bob unregisters, so the host's link to Alice went with her.
    assertTrue(manager.followers.isEmpty())
  }

  @Test
  fun `a user registers once, follows nobody but others, and only on the event dispatch thread`() {
    // Only the manager is fetched on the event dispatch thread; the next call runs off it on
    // purpose.
    val manager = onEdt { FollowMeManager.getInstance(project) }
    // Registering a user off the event dispatch thread throws IllegalStateException.
    assertThrows(IllegalStateException::class.java) { manager.registerUser(LifetimeDefinition(), ClientId("carol"), "Carol") }
    onEdt {
      // The host's client id is already registered, so registering it again fails an assertion.
      assertThrows(AssertionError::class.java) { manager.registerUser(LifetimeDefinition(), ClientId.localId, "Host again") }
      assertThrows(AssertionError::class.java) { manager.registerFollower(ClientId.localId, ClientId.localId) }
      // Following oneself fails an assertion, and following an unregistered id throws
      // IllegalStateException.
      assertThrows(IllegalStateException::class.java) { manager.registerFollower(ClientId.localId, ClientId("nobody")) }
    }
  }

  @Test
  fun `guests up to the limit, and a disconnected guest's sessions end`() {
    // The test expects a limit of 1 here, so that a single remote session reaches the limit
    // through the >= comparison.
    System.setProperty("rdserver.guestLimit", "1")
    try {
      val sessions = CwmSessionManager.getInstance(project)
      assertFalse(sessions.isAtConcurrentGuestLimit(project))
      // Joining adds one remote project session, which makes the count 1.
      val guest = RemoteClients.join(project)
      assertTrue(sessions.isAtConcurrentGuestLimit(project))
      sessions.disconnectClient(guest, GuestTerminationReasonsData("kicked"))
      // disconnectClient disposes the project session's app session, not only the project session.
      assertTrue(guest.appSession.isDisposed)
      assertTrue(ClientSessionsManager.getProjectSessions(project, ClientKind.REMOTE).isEmpty())
      assertFalse(sessions.isAtConcurrentGuestLimit(project))
    }
    finally {
      // The property is cleared even on failure, so that the limit of 1 doesn't carry over into
      // other tests.
      System.clearProperty("rdserver.guestLimit")
    }
  }
}
