// Stand-in for the IDE platform's settings store (host code, not served). A @State component's
// state is written as <component name="..."><option name="..." value="..."/></component> into
// <config>/options/<storage file>, and read back when the component is created. A BaseState keeps
// its properties by name; any other state bean is read and written through its bean properties.
package com.intellij.openapi.components

import com.intellij.openapi.application.PathManager
import java.beans.Introspector
import java.lang.reflect.ParameterizedType
import java.nio.file.Files
import java.nio.file.Path
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Document
import org.w3c.dom.Element

object ComponentStore {
  fun load(component: Any) {
    if (component !is PersistentStateComponent<*>) return
    val state = component.javaClass.getAnnotation(State::class.java) ?: return
    val element = findComponent(read(file(state)), state.name) ?: return
    val stateClass = stateClass(component.javaClass) ?: return
    val loaded = stateClass.getDeclaredConstructor().also { it.isAccessible = true }.newInstance()
    val options = element.getElementsByTagName("option")
    for (i in 0 until options.length) {
      val option = options.item(i) as Element
      write(loaded, option.getAttribute("name"), option.getAttribute("value"))
    }
    @Suppress("UNCHECKED_CAST")
    (component as PersistentStateComponent<Any>).loadState(loaded)
  }

  fun save(component: Any) {
    if (component !is PersistentStateComponent<*>) return
    val state = component.javaClass.getAnnotation(State::class.java) ?: return
    val bean = component.getState() ?: return
    val file = file(state)
    val document = read(file) ?: DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().also {
      it.appendChild(it.createElement("application"))
    }
    findComponent(document, state.name)?.let { it.parentNode.removeChild(it) }
    val element = document.createElement("component")
    element.setAttribute("name", state.name)
    // Every kept property is written here, defaults included, while the platform's serializer
    // leaves out options that still hold their default value.
    for ((name, value) in read(bean)) {
      val option = document.createElement("option")
      option.setAttribute("name", name)
      option.setAttribute("value", value.toString())
      element.appendChild(option)
    }
    document.documentElement.appendChild(element)
    Files.createDirectories(file.parent)
    TransformerFactory.newInstance().newTransformer().apply { setOutputProperty(OutputKeys.INDENT, "yes") }
      .transform(DOMSource(document), StreamResult(file.toFile()))
  }

  private fun file(state: State): Path =
    Path.of(PathManager.getConfigPath(), "options", state.storages.firstOrNull()?.value ?: "other.xml")

  private fun read(file: Path): Document? =
    if (Files.isRegularFile(file)) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()) else null

  private fun findComponent(document: Document?, name: String): Element? {
    val components = document?.getElementsByTagName("component") ?: return null
    return (0 until components.length).map { components.item(it) as Element }.firstOrNull { it.getAttribute("name") == name }
  }

  private fun stateClass(componentClass: Class<*>): Class<*>? {
    var type: Class<*>? = componentClass
    while (type != null) {
      for (implemented in type.genericInterfaces) {
        if (implemented is ParameterizedType && implemented.rawType == PersistentStateComponent::class.java) {
          return implemented.actualTypeArguments[0] as? Class<*>
        }
      }
      type = type.superclass
    }
    return null
  }

  private fun read(bean: Any): Map<String, Any?> =
    if (bean is BaseState) bean.values
    else Introspector.getBeanInfo(bean.javaClass).propertyDescriptors
      .filter { it.readMethod != null && it.writeMethod != null }
      .associate { it.name to it.readMethod.invoke(bean) }

  private fun write(bean: Any, name: String, text: String) {
    if (bean is BaseState) {
      if (name in bean.textProperties) {
        bean.values[name] = text
        return
      }
      val current = bean.values[name] ?: return
      bean.values[name] = convert(text, current.javaClass)
      return
    }
    val property = Introspector.getBeanInfo(bean.javaClass).propertyDescriptors.firstOrNull { it.name == name && it.writeMethod != null } ?: return
    property.writeMethod.invoke(bean, convert(text, property.propertyType))
  }

  /**
   * Only booleans, ints and longs are converted here, and any other property type gets the raw
   * text; the platform's XML serializer also reads enums, collections and nested beans.
   */
  private fun convert(text: String, type: Class<*>): Any = when (type) {
    java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> text.toBoolean()
    Integer.TYPE, Integer::class.java -> text.toInt()
    java.lang.Long.TYPE, java.lang.Long::class.java -> text.toLong()
    else -> text
  }
}
