/*
 * Collects screen regions of marked Swing components and paints translucent overlays over them.
 * One kind of region is a component that carries a particular client property or is a
 * BeControlsAccessibleJPanel; the other kind is a LuxFrontendPanel. handleComponent is fed each
 * component with its ancestor chain and grows or carves two Area shapes and one outline path, all
 * in drawComponent's coordinates. Tree, table and list cell renderers are not real children, so
 * they are rendered and inspected separately. paint then fills both shapes and strokes the outline
 * with colors read from the registry, so every handle call must come before paint.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * Holds mutable accumulation state; results depend on the order in which components are handled,
 * since later subtractions only remove what earlier additions put in.
 */
private class AreaPainter(val drawComponent: java.awt.Component, val g: Graphics2D) {

  /**
   * Union of visible Be-control bounds, minus any lux panels nested directly inside them.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of lux panels found inside a Be control, stroked fully opaque by paint.
   */
  private val beControlLine = GeneralPath()

  /**
   * The first element of parents is skipped as the component itself, so parent is the nearest
   * marked ancestor, or null if none.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<java.awt.Component>) {
    val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(parent)
    val isParentLuxControl = isLuxControl(parent)
    // A control nested in one of the same kind adds nothing, because the ancestor's rectangle
    // already covers it.
    if (isBeControl && isParentBeControl)
      return
    if (isLuxControl && isParentLuxControl)
      return
    if (isBeControl) {
      val rectangle = visibleBounds(component, drawComponent)
      beControlShape.add(Area(rectangle))
      // A Be control inside a lux panel is cut out of the lux shape, so that spot shows only the
      // Be color.
      if (isParentLuxControl)
        luxControlShape.subtract(Area(rectangle))
      return
    }
    if (isLuxControl) {
      val rectangle = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(rectangle))
      // A lux panel inside a Be control gets an outline and is removed from the Be shape, leaving
      // only the lux fill there.
      if (isParentBeControl) {
        beControlLine.append(rectangle, false)
        beControlShape.subtract(Area(rectangle))
      }
      return
    }
    // An unmarked component inside a lux panel clears its rectangle from both shapes, leaving that
    // spot unpainted.
    if (isParentLuxControl) {
      val rectangle = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(rectangle))
      beControlShape.subtract(Area(rectangle))
      return
    }
    // Unmarked components inside a Be control are already covered, so only components with no
    // marked ancestor have their renderers inspected.
    if (!isParentBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // When this registry flag is false, only the first row is rendered. For a 50-row tree that
    // means only row 0 is inspected, and the whole visible component is colored by that one row.
    val highlightingByChildren = Registry.get(decodeString(194906302, 194931824, -194907392)).asBoolean()
    when (component) {
      is JTree -> {
        for (i in 0 until component.rowCount) {
          val value = component.getPathForRow(i).lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
            component, value, false, false, true, i, false)
          // Giving the renderer the row's bounds makes its x and y the row offset that
          // handleRenderer adds back when converting child rectangles.
          rendererComponent.bounds = component.getRowBounds(i)
          handleRenderer(component, rendererComponent, value, highlightingByChildren)
          if (!highlightingByChildren) {
            break
          }
        }
      }
      is JTable -> {
        for (i in 0 until component.rowCount) {
          for (j in 0 until component.columnCount) {
            val value = component.getValueAt(i, j)
            val rendererComponent = component.getCellRenderer(i, j)
              .getTableCellRendererComponent(component, value, false, false, i, j)
            rendererComponent.bounds = component.getCellRect(i, j, false)
            handleRenderer(component, rendererComponent, value, highlightingByChildren)
          }
          // Tables break after the whole first row, so with the flag off every column of row 0 is
          // still inspected.
          if (!highlightingByChildren) {
            break
          }
        }
      }
      is JList<*> -> {
        for (i in 0 until component.model.size) {
          val value = component.model.getElementAt(i)
          // The unchecked cast lets the renderer accept the model's element whatever its type.
          val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>)
            .getListCellRendererComponent(component, value, i, false, false)
          rendererComponent.bounds = component.getCellBounds(i, i)
          handleRenderer(component, rendererComponent, value, highlightingByChildren)
          if (!highlightingByChildren) {
            break
          }
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: java.awt.Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Visible marked components of the renderer tree, in pre-order, so the outermost marked
    // component comes first.
    val components = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }
    // A row whose value is a BeControl always takes the coarse branch, so one such row paints the
    // whole visible component with the Be color.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      UIUtil.layoutRecursively(rendererComponent)
      // This is only used to skip rows scrolled fully out of view.
      val rendererBounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (rendererBounds.isEmpty) return
      for (child in components) {
        val area = if (isBeControl(child)) beControlShape else if (isLuxControl(child)) luxControlShape else continue
        // Child bounds are clipped to the renderer. For a child at (5,2) sized 10x8 in a renderer
        // placed at (0,40), the result after the shift below is (5,42,10,8) in component
        // coordinates.
        val rect = SwingUtilities.convertRectangle(child, Rectangle(child.size), rendererComponent).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (rect.isEmpty) continue
        rect.x += rendererComponent.x
        rect.y += rendererComponent.y
        val convertedRect = SwingUtilities.convertRectangle(component, rect, drawComponent)
        area.add(Area(convertedRect))
      }
    }
    else {
      val rectangle = visibleBounds(component, drawComponent)
      // The coarse mode classifies the whole component by the first marked child; a Be child or Be
      // value wins over a lux child.
      val child = components.first()
      if (isBeControl(child) || isBeControlData(nodeValue))
        beControlShape.add(Area(rectangle))
      else if (isLuxControl(child))
        luxControlShape.add(Area(rectangle))
    }
  }

  /**
   * Converts the scrolled-into-view part of the component into drawComponent coordinates.
   */
  private fun visibleBounds(component: JComponent, drawComponent: java.awt.Component): Rectangle = SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  fun paint() {
    // Each color comes from one registry value for the color and another for its alpha.
    val luxColor = getColor(Registry.get(decodeString(-873225525, 873226045, 873224568)), Registry.get(decodeString(-873225528, 873217917, 873224568)))
    val luxBorderColor = getColor(Registry.get(decodeString(-873225527, 873219928, 873224568)), Registry.get(decodeString(-873225522, -873228552, 873224568)))

    // Lux is filled first and Be second, so where the shapes overlap the Be color is painted last.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = luxBorderColor
      g.fill(beControlShape)
    }
    // The outline uses the Be fill color with alpha forced to 255, so it stays visible over both
    // fills.
    g.color = UIUtil.toAlpha(luxBorderColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: java.awt.Component?): Boolean {
    return (component as? JComponent)?.getClientProperty(decodeString(-940370389, 940374443, 940371356)) != null ||
           component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: java.awt.Component?): Boolean = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?) = data is BeControl

  /**
   * Falls back to magenta when the registry value cannot be read as a color; alpha comes from the
   * integer value.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color = UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  companion object {
    // Seven per-position masks, cycled by character index modulo 7 when init unpacks strings.
    private val CHAR_MASKS = intArrayOf(89, 90, 65, 78, 14, 115, 35)

    // A 256-entry table indexed by the low byte of a string's first character to get the shift in
    // decodeString.
    private val SHIFT_TABLE = intArrayOf(
      12, 106, 211, 236, 109, 226, 108, 146, 27, 43, 240, 35, 229, 239, 114, 104,
      159, 206, 176, 130, 168, 180, 201, 200, 107, 198, 242, 208, 227, 170, 205, 31,
      235, 24, 64, 193, 175, 20, 53, 68, 189, 238, 99, 14, 71, 110, 8, 33,
      157, 195, 136, 246, 41, 103, 182, 80, 32, 57, 132, 184, 81, 70, 199, 245,
      253, 255, 174, 228, 0, 59, 9, 87, 249, 241, 72, 111, 148, 36, 113, 224,
      65, 91, 177, 185, 38, 85, 190, 250, 152, 154, 86, 252, 126, 55, 216, 161,
      15, 13, 164, 237, 26, 248, 92, 51, 203, 181, 21, 121, 214, 166, 79, 19,
      196, 197, 251, 171, 1, 56, 124, 215, 213, 50, 223, 39, 222, 102, 7, 187,
      160, 117, 42, 46, 172, 173, 231, 149, 5, 29, 67, 153, 44, 75, 183, 52,
      247, 212, 128, 140, 25, 48, 90, 100, 147, 163, 219, 243, 169, 220, 179, 28,
      54, 225, 120, 143, 156, 127, 6, 186, 37, 218, 30, 61, 89, 144, 209, 22,
      78, 151, 232, 134, 167, 142, 191, 18, 49, 63, 10, 95, 244, 137, 11, 122,
      138, 17, 119, 207, 73, 77, 162, 45, 23, 58, 234, 116, 83, 93, 4, 210,
      101, 135, 3, 230, 76, 192, 155, 158, 118, 82, 69, 2, 131, 129, 88, 74,
      84, 123, 34, 115, 165, 105, 188, 150, 125, 96, 233, 194, 40, 139, 16, 217,
      47, 254, 145, 133, 221, 141, 204, 94, 97, 112, 178, 98, 66, 62, 202, 60)

    // Filled once by init; decodedStrings is a lazily filled cache with the same 15 slots.
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the two string blocks; every entry after the first one of a block is preceded by its length
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 13
      var offset = -1
      var key = 122
      var lastBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the block key combined with the mask for its position.
          chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          // The character after an entry holds the length of the next entry.
          chunkLength = data[offset].code
          continue
        }
        // The second pass handles the other block with its own initial length and key, then the
        // loop ends.
        if (lastBlock) break
        data = ""
        length = data.length
        chunkLength = 17
        offset = -1
        key = 126
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Decodes a stored entry once and caches it. The index is the low 16 bits of indexSeed XOR
    // sharedSeed XOR a constant. Two rolling keys handle even and odd positions; each starts from
    // one byte of keySeed XOR sharedSeed minus the table shift, wrapped into 0..255. For example,
    // a low byte of 16 with shift 20 gives -4, then 252.
    private fun decodeString(indexSeed: Int, keySeed: Int, sharedSeed: Int): String {
      val i = (indexSeed xor sharedSeed xor 0xfffffbba.toInt()) and 0xffff
      if (decodedStrings[i] == null) {
        val chars = encodedStrings[i]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val combined = keySeed xor sharedSeed
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // An 8-bit rotate right by 3, then XOR with the decoded character. A key of 1 becomes
            // 32 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning and caching mean later calls with the same seeds return the same instance
        // without decoding again.
        decodedStrings[i] = String(chars).intern()
      }
      return decodedStrings[i]!!
    }
  }
}
