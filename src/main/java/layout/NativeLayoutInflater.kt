package layout

/** The native ads' layout inflater that AdShower is built with; ComponentProvider makes one and shares it. */
class NativeLayoutInflater
