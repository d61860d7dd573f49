// Runs in Maven's initialize phase (gmavenplus). Does what the Android build would:
// 1. target/main-src: src/main/java less the README's left-out list, plus stubs/ and the library R classes;
// 2. resolves the Android libraries of the property android.libraries (AARs and jars, whole graph,
//    highest requested version wins), extracts each AAR and puts its jars on the class paths;
// 3. links the libraries' and the app's resources with Debian's aapt2 into target/android/resources.apk,
//    keeping the ids of the first commit's R.java, and tells Robolectric where it is.
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.model.Dependency
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest

def base = project.basedir.toPath()
def target = Paths.get(project.build.directory)
def work = target.resolve('android')
Files.createDirectories(work)

// ---- 1. the sources in the build
def leftOut = [] as Set
base.resolve('README.md').toFile().eachLine { line ->
    def m = line =~ /^- `(src\/main\/java\/[^`]+)`/
    if (m) leftOut << m[0][1]
}
// Every build compiles the whole tree: no class of a file taken off the list may linger.
def classes = target.resolve('classes')
if (Files.exists(classes)) classes.toFile().deleteDir()
def mainSrc = target.resolve('main-src')
if (Files.exists(mainSrc)) mainSrc.toFile().deleteDir()
['src/main/java', 'stubs'].each { root ->
    def dir = base.resolve(root)
    if (!Files.isDirectory(dir)) return
    Files.walk(dir).filter { Files.isRegularFile(it) }.forEach { file ->
        def rel = base.relativize(file).toString()
        if (rel in leftOut) return
        def copy = mainSrc.resolve(dir.relativize(file).toString())
        Files.createDirectories(copy.parent)
        try { Files.createLink(copy, file) } catch (Exception ignored) { Files.copy(file, copy) }
    }
}

project.compileSourceRoots.clear()
project.addCompileSourceRoot(mainSrc.toString())

// ---- 2. the libraries
RepositorySystem system = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def skip = project.dependencies.collect { "${it.groupId}:${it.artifactId}" } as Set

def cleanVersion = { String v ->
    if (!v) return v
    if (v.startsWith('[') || v.startsWith('(')) {
        def parts = v.substring(1, v.length() - 1).split(',')
        return (parts[0] ?: parts[-1]).trim()
    }
    v
}
def best = [:]
def queue = project.properties['android.libraries'].split(',')*.trim().findAll { it }.collect {
    def p = it.split(':')
    [g: p[0], a: p[1], v: p[2], c: p.length > 3 ? p[3] : '', root: true]
}
def listFile = work.resolve('libraries.txt')
def key = project.properties['android.libraries'].replaceAll(/\s+/, '')
def libraries = []
if (Files.exists(listFile) && listFile.toFile().readLines()[0] == key) {
    libraries = listFile.toFile().readLines().drop(1).collect { it.split('\t') as List }
} else {
    while (queue) {
        def d = queue.remove(0)
        def ga = "${d.g}:${d.a}"
        if (ga in skip) continue
        if (best[ga] && new ComparableVersion(best[ga].v) >= new ComparableVersion(d.v)) continue
        best[ga] = d
        def desc = system.readArtifactDescriptor(repoSession,
                new ArtifactDescriptorRequest(new DefaultArtifact(d.g, d.a, 'pom', d.v), repos, null))
        desc.dependencies.each { dep ->
            if (dep.scope in ['test', 'provided', 'system']) return
            if (dep.optional && !d.root) return
            def a = dep.artifact
            queue << [g: a.groupId, a: a.artifactId, v: cleanVersion(a.version), c: a.classifier, root: false]
        }
    }
    best.values().each { d ->
        def file = null
        for (ext in ['jar', 'aar']) {
            try {
                file = system.resolveArtifact(repoSession, new ArtifactRequest(
                        new DefaultArtifact(d.g, d.a, d.c ?: '', ext, d.v), repos, null)).artifact.file
                break
            } catch (Exception ignored) { }
        }
        if (file) libraries << [d.g, d.a, d.v, file.path]
        else log.info("android: no jar or aar for ${d.g}:${d.a}:${d.v}")
    }
    listFile.toFile().text = ([key] + libraries.collect { it.join('\t') }).join('\n')
}

def jars = []
def resDirs = []
def packages = []
libraries.each { g, a, v, path ->
    if (!path.endsWith('.aar')) { jars << [a, path]; return }
    def dir = work.resolve("aar/${g}-${a}-${v}")
    if (!Files.exists(dir.resolve('done'))) {
        new ZipFile(path).withCloseable { zip ->
            zip.entries().each { e ->
                def n = e.name
                if (e.directory || !(n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt'
                        || n.startsWith('libs/') || n.startsWith('res/') || n.startsWith('assets/'))) return
                def out = dir.resolve(n)
                Files.createDirectories(out.parent)
                zip.getInputStream(e).withCloseable { Files.copy(it, out, StandardCopyOption.REPLACE_EXISTING) }
            }
        }
        Files.createDirectories(dir)
        Files.createFile(dir.resolve('done'))
    }
    if (Files.exists(dir.resolve('classes.jar'))) jars << [a, dir.resolve('classes.jar').toString()]
    if (Files.isDirectory(dir.resolve('libs')))
        dir.resolve('libs').toFile().eachFileMatch(~/.*\.jar/) { jars << ["${a}-${it.name}", it.path] }
    def manifest = dir.resolve('AndroidManifest.xml')
    def pkg = Files.exists(manifest) ? manifest.toFile().text =~ /package="([^"]+)"/ : null
    if (pkg) packages << pkg[0][1]
    if (Files.isDirectory(dir.resolve('res')) && dir.resolve('res').toFile().list().length > 0)
        resDirs << [name: "${g}-${a}", dir: dir.resolve('res')]
}
// The billboard renderer's code names R in its own package: it gets an R of the app's resources.
packages << 'ir.tapsell.mediation.billboard'
jars.each { a, path ->
    project.dependencies << new Dependency(groupId: 'android.library', artifactId: a, version: '0',
            scope: 'system', systemPath: path)
}
project.setResolvedArtifacts(null)
project.setDependencyArtifacts(null)

// ---- 3. the resources
def aapt2 = { List args ->
    def p = new ProcessBuilder(['aapt2'] + args).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("aapt2 ${args.take(2)} failed:\n${out}")
}
def flats = []
resDirs.each { lib ->
    def flat = work.resolve("flat/${lib.name}.zip")
    if (!Files.exists(flat)) {
        Files.createDirectories(flat.parent)
        // Debian's framework-res is API 29: drop the API 31 attribute android:lStar that androidx.core declares.
        lib.dir.toFile().eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.text.contains('android:lStar'))
                f.text = f.readLines().findAll { !it.contains('android:lStar') }.join('\n')
        }
        aapt2(['compile', '--dir', lib.dir.toString(), '-o', flat.toString()])
    }
    flats << flat.toString()
}
def appRes = base.resolve('src/main/res')
def appFlat = work.resolve('flat/app.zip')
Files.deleteIfExists(appFlat)
Files.createDirectories(appFlat.parent)
if (Files.isDirectory(appRes)) {
    aapt2(['compile', '--dir', appRes.toString(), '-o', appFlat.toString()])
    flats << appFlat.toString()
}
// The first commit's R.java, and the other resource id classes in the build, keep their ids: they become
// aapt2's stable ids. A nested class named for no resource type (AppResources.Ids) takes the type of its ids.
def types = ['anim', 'animator', 'array', 'attr', 'bool', 'color', 'dimen', 'drawable', 'font', 'id', 'integer',
             'interpolator', 'layout', 'menu', 'mipmap', 'plurals', 'raw', 'string', 'style', 'xml'] as Set
def ids = [:]
Files.walk(mainSrc).filter { it.toString().endsWith('.java') && it.toFile().text =~ /static int \w+ = 21\d{8};/ }
        .forEach { file ->
    def type = null
    file.toFile().eachLine { line ->
        def t = line =~ /class (\w+) \{/
        if (t) type = t[0][1]
        def f = line =~ /static int (\w+) = (21\d{8});/
        if (f) ids[f[0][1] + '/' + f[0][2]] = type
    }
}
def typeOf = [:]
ids.each { k, type -> if (type in types) typeOf[(k.split('/')[1] as long) >> 16] = type }
def stable = ids.collect { k, type ->
    def (name, id) = k.split('/')
    "me.wellatra.app:${type in types ? type : typeOf[(id as long) >> 16]}/${name} = 0x${Long.toHexString(id as long)}"
}
def stableIds = work.resolve('stable-ids.txt')
stableIds.toFile().text = stable.join('\n') + '\n'
def rSrc = work.resolve('r-src')
if (Files.exists(rSrc)) rSrc.toFile().deleteDir()
Files.createDirectories(rSrc)
def apk = work.resolve('resources.apk')
def manifest = base.resolve('src/main/AndroidManifest.xml')
aapt2(['link', '-I', '/usr/share/android-framework-res/framework-res.apk', '--manifest', manifest.toString(),
       '-o', apk.toString(), '--java', rSrc.toString(), '--auto-add-overlay', '--stable-ids', stableIds.toString(),
       '--extra-packages', (packages.unique() - ['me.wellatra.app']).join(':')] +
       flats.collectMany { ['-R', it] } +
       // The app's assets go into the APK too: Robolectric's native resources read them from it.
       (Files.isDirectory(base.resolve('src/main/assets')) ? ['-A', base.resolve('src/main/assets').toString()] : []))
// The app's R is the first commit's own; the libraries' R classes are compiled with the sources.
Files.deleteIfExists(rSrc.resolve('me/wellatra/app/R.java'))
Files.walk(rSrc).filter { Files.isRegularFile(it) }.forEach { file ->
    def copy = mainSrc.resolve(rSrc.relativize(file).toString())
    if (Files.exists(copy)) return
    Files.createDirectories(copy.parent)
    Files.copy(file, copy)
}
def assets = base.resolve('src/main/assets')
def config = target.resolve('test-classes/com/android/tools/test_config.properties')
Files.createDirectories(config.parent)
config.toFile().text = """android_merged_manifest=${manifest}
android_resource_apk=${apk}
android_merged_assets=${assets}
android_custom_package=me.wellatra.app
"""
log.info("android: ${jars.size()} jars, ${resDirs.size()} resource folders linked, ${leftOut.size()} files left out")
