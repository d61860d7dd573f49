/*
 * Adapts one held SourceReaderBase to the SourceReaderFactory interface. createDataSource returns
 * that same object, cast to PrimarySourceReader when kind is 0 and to SecondarySourceReader for
 * any other kind. If the object is not that type, the cast throws ClassCastException.
 */
package app.playback;

import source.PrimarySourceReader;
import source.SecondarySourceReader;
import source.SourceReader;
import source.SourceReaderBase;
import source.SourceReaderFactory;

public final class DataSourceFactoryAdapter implements SourceReaderFactory {
    public final int kind;
    public final SourceReaderBase factory;

    public DataSourceFactoryAdapter(SourceReaderBase sourceReaderBase, int kind) {
        this.kind = kind;
        this.factory = sourceReaderBase;
    }

    @Override
    public final SourceReader createDataSource() {
        switch (this.kind) {
            case 0:
                return (PrimarySourceReader) this.factory;
            default:
                return (SecondarySourceReader) this.factory;
        }
    }

}
