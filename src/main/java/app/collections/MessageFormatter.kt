package app.collections

/** Fills each "%s" of a template with the next argument, in order. */
object MessageFormatter {
    @JvmStatic
    fun format(template: String, vararg args: Any?): String {
        val out = StringBuilder()
        var start = 0
        var index = 0
        while (index < args.size) {
            val at = template.indexOf("%s", start)
            if (at < 0) break
            out.append(template, start, at).append(args[index++])
            start = at + 2
        }
        return out.append(template.substring(start)).toString()
    }
}
