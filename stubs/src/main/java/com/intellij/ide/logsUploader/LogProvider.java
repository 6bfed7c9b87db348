// Stand-in for the IDE platform's log providers (host code, not served): a provider adds groups of
// files to the logs that the IDE collects.
package com.intellij.ide.logsUploader;

import com.intellij.openapi.project.Project;
import java.nio.file.Path;
import java.util.List;

public interface LogProvider {
  List<LogsEntry> getAdditionalLogFiles(Project project);

  /** A titled group of log files and directories. */
  final class LogsEntry {
    private final String title;
    private final List<Path> files;

    public LogsEntry(String title, List<Path> files) {
      this.title = title;
      this.files = files;
    }

    public String getTitle() { return title; }

    public List<Path> getFiles() { return files; }
  }
}
