package icons

import com.intellij.icons.EmptyIcon
import javax.swing.Icon

/**
 * The database tools' icons. The art is not to be had, so each is a blank placeholder.
 */
object DatabaseIcons {
  @JvmField
  val LockUltimate: Icon = EmptyIcon(16)
}
