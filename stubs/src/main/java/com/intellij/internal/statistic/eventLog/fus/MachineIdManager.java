// Stand-in for the IDE platform's MachineIdManager (host code, not served): an id of this machine
// that is anonymised per purpose, so that ids given for different purposes can't be matched. The
// machine's own id is the operating system's (/etc/machine-id, else the host name); none, no id.
package com.intellij.internal.statistic.eventLog.fus;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

public final class MachineIdManager {
  public static final MachineIdManager INSTANCE = new MachineIdManager();

  private MachineIdManager() {}

  public String getAnonymizedMachineId(String purpose) {
    String machineId = machineId();
    if (machineId == null) {
      return null;
    }
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.update(purpose.getBytes(StandardCharsets.UTF_8));
      digest.update(machineId.getBytes(StandardCharsets.UTF_8));
      return HexFormat.of().formatHex(digest.digest());
    }
    catch (Exception e) {
      return null;
    }
  }

  private static String machineId() {
    try {
      Path file = Path.of("/etc/machine-id");
      if (Files.isReadable(file)) {
        String id = Files.readString(file).trim();
        if (!id.isEmpty()) {
          return id;
        }
      }
      return InetAddress.getLocalHost().getHostName();
    }
    catch (Exception e) {
      return null;
    }
  }
}
