/*
 * Builds log file names of the form path-type.log and returns the system and main log files for a
 * given path. A private helper runs a command with stderr merged into stdout and appends each
 * output line to a builder.
 */
package com.vk.m

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

/**
 * Вспомогательный класс, отвечающий за логгирование в файлы
 */
class LogFiles private constructor() {
    companion object { @JvmField val instance = LogFiles() }

    /**
     * For example, logPath "/data/app" and type "main" give "/data/app-main.log".
     */
    private fun buildLogFileName(logPath: String, type: String): String {
        return with(StringBuilder()) {
            append(logPath)
            append('-')
            append(type)
            append(".log")
            toString()
        }
    }

    /**
     * Returns early on a null or empty command. Any exception stops reading, and the finally block
     * always destroys the process and closes the reader.
     */
    private fun appendLogcatOutput(builder: StringBuilder?, command: Array<String>?) {
        if (command == null || command.isEmpty()) {
            return
        }

        var reader: BufferedReader? = null
        var process: Process? = null
        try {
            process = ProcessBuilder().command(*command).redirectErrorStream(true).start()
            reader = BufferedReader(InputStreamReader(process.inputStream), 128 * 1024)
            var line = reader.readLine()
            while (line != null) {
                builder!!.append(line)
                builder.append("\n")
                line = reader.readLine()
            }

        } catch (e: Exception) {
            //not handled
        } finally {
            process?.destroy()
            LogUtils.close(reader)
        }

    }

    /**
     * Возвращает список файлов логов.
     * @param logPath - путь к логам
     */
    fun listLogFiles(logPath: String): ArrayList<File> {
        val fileMain = File(buildLogFileName(logPath, "main"))
        val fileSystem = File(buildLogFileName(logPath, "system"))

        return ArrayList<File>().apply {
            // Passing through toURI gives absolute paths. The system file comes before the main
            // file, and neither is checked for existence.
            add(File(fileSystem.toURI()))
            add(File(fileMain.toURI()))
        }
    }
}
