// Stand-in for the host (FML and Kotlin for Forge): finds the mod on the classpath and loads it onto its buses.
package standin

import com.google.gson.JsonParser
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.BusBuilder
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.IModBusEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.registries.NeoForgeRegistries
import net.neoforged.neoforge.registries.RegisterEvent
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext
import java.io.File

object Loader {
    private val classLoader = Loader::class.java.classLoader
    val modBus: IEventBus = BusBuilder.builder().markerType(IModBusEvent::class.java).build()
    val modId: String

    init {
        val toml = classLoader.getResource("META-INF/neoforge.mods.toml") ?: error("No mod on the classpath")
        modId = Regex("modId\\s*=\\s*\"([^\"]+)\"").find(toml.readText())!!.groupValues[1]
        classLoader.getResource("assets/$modId/lang/en_us.json")?.let { lang ->
            JsonParser.parseString(lang.readText()).asJsonObject.entrySet().forEach { Component.TRANSLATIONS[it.key] = it.value.asString }
        }

        val root = File(toml.toURI()).parentFile.parentFile
        val classes = root.walk().filter { it.extension == "class" }
            .map { Class.forName(it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.'), false, classLoader) }
            .toList()
        KotlinModLoadingContext.current = KotlinModLoadingContext(modBus)
        classes.filter { it.getAnnotation(Mod::class.java)?.value == modId }.forEach { Class.forName(it.name, true, classLoader) }
        for (subscriber in classes) {
            val annotation = subscriber.getAnnotation(EventBusSubscriber::class.java) ?: continue
            // A subscriber left with the default empty modid is skipped here, whereas FML assigns
            // it to the mod of its own file.
            if (annotation.modid != modId || Dist.CLIENT !in annotation.value) continue
            (if (annotation.bus == EventBusSubscriber.Bus.MOD) modBus else NeoForge.EVENT_BUS).register(subscriber.getField("INSTANCE").get(null))
        }

        // RegisterEvent goes out for only these three registries, unlike NeoForge, which posts it
        // for every registry.
        for (registry in listOf(BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES)) {
            modBus.post(RegisterEvent(registry))
        }
        modBus.post(RegisterPayloadHandlersEvent())
        NeoForge.EVENT_BUS.start()
    }
}
