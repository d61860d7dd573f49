// Stands in for the output-buffer base class of the MP3 decoder library that WavFileSink extends
// (samples go in per channel, then are flushed to the sink).
package decoder;

public abstract class AudioSinkBase {

    public abstract void writeSample(short sample, int channel);

    public abstract void reset();

    public abstract void flush();
}
