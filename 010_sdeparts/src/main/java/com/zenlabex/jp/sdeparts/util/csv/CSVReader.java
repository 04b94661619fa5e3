/*
 * Parses delimited text with double-quote quoting, from a file path or a caller-supplied Reader,
 * and hands each field to one of three builders. The builders shape the result as a List of row
 * Lists, a String[][], or a List of Maps keyed by given titles. Each public read method creates
 * its builder and calls the private read, which scans characters, calls addItem for every finished
 * field and fixRow at each record end, then returns the builder's getData. Source, delimiter and
 * encoding are mutable fields set by constructors or setters, and the Reader is used whenever it
 * is non-null.
 */
package com.zenlabex.jp.sdeparts.util.csv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * CSV形式のファイルを読み取るためのクラスです。
 * </p>
 * <p>
 * CSVは、コンマ(,)による項目区切りとダブルクォート(")による文字列指定で構成されるフォーマットです。
 * </p>
 * 
 */
public class CSVReader {
	private static final String RCSID = "$Id: CSVReader.java,v 1.1 2007/05/24 08:48:52 devuser Exp $";
	private static final String LINE_SEPARATOR = System.getProperty ("line.separator");
	private static final char FIELD_SEPARATOR = ',';
	private static final char QUOTECHAR = '"';

	private String filename;
	private Reader reader;
	/**
	 * Charset name used only when reading from a file; a supplied Reader does its own decoding.
	 */
	private String encoding = System.getProperty ("file.encoding");
	private char fieldSeparator = FIELD_SEPARATOR;


	public CSVReader () {}
	public CSVReader (final char delimiter) { this.fieldSeparator = delimiter; }

	public CSVReader (final String filename) {
		this.filename = filename;
	}
	public CSVReader (final String filename, final char delimiter) {
		this.filename = filename;
		this.fieldSeparator = delimiter;
	}
	public CSVReader (final String filename, final String encoding) {
		this.filename = filename;
		this.encoding = encoding;
	}
	public CSVReader (final String filename, final char delimiter, final String encoding) {
		this.filename = filename;
		this.fieldSeparator = delimiter;
		this.encoding = encoding;
	}

	public CSVReader (final File file) {
		this.filename = file.getPath ();
	}
	public CSVReader (final File file, final char delimiter) {
		this.filename = file.getPath ();
		this.fieldSeparator = delimiter;
	}
	public CSVReader (final File file, final String encoding) {
		this.filename = file.getPath ();
		this.encoding = encoding;
	}
	public CSVReader (final File file, final char delimiter, final String encoding) {
		this.filename = file.getPath ();
		this.fieldSeparator = delimiter;
		this.encoding = encoding;
	}

	public CSVReader (final Reader reader) {
		this.reader = reader;
	}
	public CSVReader (final Reader reader, final char delimiter) {
		this.reader = reader;
		this.fieldSeparator = delimiter;
	}

	/**
	 * Each file setter clears the reader, and the Reader setter clears the filename, because read
	 * prefers a non-null Reader and would otherwise ignore a newly set file.
	 */
	public void setFile (final String filename) {
		this.filename = filename;
		this.reader = null;
	}
	public void setFile (final String filename, final String encoding) {
		this.filename = filename;
		this.reader = null;
		this.encoding = encoding;
	}

	public void setFile (final File file) {
		this.filename = file.getPath ();
		this.reader = null;
	}
	public void setFile (final File file, final String encoding) {
		this.filename = file.getPath ();
		this.reader = null;
		this.encoding = encoding;
	}

	public void setFile (final Reader reader) {
		this.reader = reader;
		this.filename = null;
	}

	public void setDelimiter (final char delimiter) {
		this.fieldSeparator = delimiter;
	}

	String getFilename () { return this.filename; }
	Reader getReader () { return this.reader; }
	char getDelimiter () { return this.fieldSeparator; }
	String getEncoding () { return this.encoding; }

	/**
	 * A record may span several physical lines: when a line ends inside quotes the field continues
	 * on the next line, so fixRow is called once per logical record. For example a,"b,c","d""e"
	 * yields the items a, b,c and d"e.
	 */
	private void read (final boolean hasTitleRow, final DataBuilder builder) throws IOException, IllegalStateException {
		if ((this.reader == null) && (this.filename == null)) throw new IllegalStateException ("No Filename or Reader specified");

		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		// A null encoding given to a constructor or setter falls back to the platform default
		// here, and that default is stored back into the field.
		if (this.encoding == null) this.encoding = System.getProperty ("file.encoding");

		try {
			// A supplied Reader is used as is, ignoring the encoding, and is closed along with the
			// wrapper when reading ends.
			if (this.reader != null) {
				br = new BufferedReader (this.reader);
			} else {
				fis = new FileInputStream (this.filename);
				isr = new InputStreamReader (fis, this.encoding);
				br = new BufferedReader (isr);
			}

			String line;
			// Skips exactly one physical line and discards its content.
			if (hasTitleRow) line = br.readLine ();

			StringBuffer datum;
				// inQuote and datum live outside the line loop so the quoted state and a partial
				// field carry over to the next line.
				boolean inQuote = false;
				datum = new StringBuffer ();
				while ((line = br.readLine ()) != null) {
					int length = line.toCharArray ().length;
					for (int i = 0;i < length;i ++) {
						char c = line.charAt (i);
						// A quote toggles quoting wherever it occurs in a field, not only at its
						// start, and the quote characters are dropped, so a"b,c"d reads as the
						// single item ab,cd.
						if (c == QUOTECHAR) {
							// Inside quotes a doubled quote stands for one literal quote, and i
							// skips the second so it does not toggle the state; outside quotes ""
							// toggles twice and adds nothing.
							if (inQuote && (i < (length - 1)) && (line.charAt (i + 1) == QUOTECHAR)) {
									datum.append (c);
									i ++;
							} else {
								inQuote = ! inQuote;
							}
						} else if (c == this.fieldSeparator) {
							if (inQuote) {
								datum.append (c);
							} else {
								builder.addItem (datum.toString ());
								// Empties the buffer for the next field.
								datum.delete (0, datum.toString ().toCharArray ().length);
							}
						} else {
							datum.append (c);
						}
					}

					// The last field is added even when empty, so an empty line gives a row with
					// one empty string and "a," gives two items.
					if (! inQuote) {
						builder.addItem (datum.toString ());
						if (datum.length () > 0) datum.delete (0, datum.toString ().toCharArray ().length);
						builder.fixRow ();
					} else {
						// readLine stripped the line break inside the quoted field, so the
						// platform separator is inserted in its place whatever the input used.
						datum.append (LINE_SEPARATOR);
					}
				}

				// Input ended inside an open quoted field; the exception leaves before getData, so
				// rows parsed so far are not returned.
				if (inQuote) throw new IOException ("Not found terminal character '\"'");

		} finally {
			// Each close is guarded and its error ignored so one failure does not skip the rest;
			// closing br also closes the readers and stream beneath it.
			if (br != null) {
				try { br.close (); } catch (IOException e) { }
				br = null;
			}
			if (isr != null) {
				try { isr.close (); } catch (IOException e) {}
				isr = null;
			}
			if (fis != null) {
				try { fis.close (); } catch (IOException e) {}
				fis = null;
			}
		}
	}

	public List read () throws IOException, IllegalStateException { return read (false); }

	public List read (final boolean hasTitleRow) throws IOException, IllegalStateException {
		DataBuilder builder = new ListBuilder ();

		read (hasTitleRow, builder);

		List result = (List)builder.getData ();
		builder = null;
		return result;
	}

	public String[][] readAsArray () throws IOException, IllegalStateException { return readAsArray (false); }

	public String[][] readAsArray (final boolean hasTitleRow) throws IOException, IllegalStateException {
		DataBuilder builder = new ArrayBuilder ();

		read (hasTitleRow, builder);

		String[][] result = (String[][])builder.getData ();
		builder = null;
		return result;
	}

	public List readAsMap (final String[] titles) throws IOException, IllegalStateException, IllegalArgumentException {
		return readAsMap (titles, false);
	}
	public List readAsMap (final String[] titles, final boolean hasTitleRow) throws IOException, IllegalStateException, IllegalArgumentException {
		DataBuilder builder = new MapBuilder (titles);

		read (hasTitleRow, builder);

		List result = (List)builder.getData ();
		builder = null;
		return result;
	}

	public List readAsMap (final List titles) throws IOException, IllegalStateException, IllegalArgumentException {
		return readAsMap (titles, false);
	}
	public List readAsMap (final List titles, final boolean hasTitleRow) throws IOException, IllegalStateException, IllegalArgumentException {
		DataBuilder builder = new MapBuilder (titles);

		read (hasTitleRow, builder);

		List result = (List)builder.getData ();
		builder = null;
		return result;
	}


	/**
	 * Collects each record as its own ArrayList of strings; fixRow moves the row into the result,
	 * and the next addItem starts a fresh list.
	 */
	private static final class ListBuilder implements DataBuilder {
		private static final String RCSID = "$Id: CSVReader.java,v 1.1 2007/05/24 08:48:52 devuser Exp $";

		private List result;
		private List row;

		private ListBuilder () {
			this.result = new ArrayList ();
			this.row = null;
		}

		protected void finalize () throws Throwable {
			if (this.row != null) {
				this.row.clear ();
				this.row = null;
			}

			if (this.result != null) {
				this.result.clear ();
				this.result = null;
			}

			super.finalize ();
		}

		public void addItem (final String data) {
			if (this.row == null) this.row = new ArrayList ();
			this.row.add (data);
		}

		public void fixRow () {
			this.result.add (this.row);
			this.row = null;
		}

		public Object getData () {
			return this.result;
		}
	}

	/**
	 * fixRow copies the row into an array, so the same list can be cleared and reused; rows may
	 * differ in length, giving a ragged String[][].
	 */
	private static final class ArrayBuilder implements DataBuilder {
		private static final String RCSID = "$Id: CSVReader.java,v 1.1 2007/05/24 08:48:52 devuser Exp $";

		private List result;
		private List row;

		private ArrayBuilder () {
			this.result = new ArrayList ();
			this.row = null;
		}

		protected void finalize () throws Throwable {
			if (this.row != null) {
				this.row.clear ();
				this.row = null;
			}

			if (this.result != null) {
				this.result.clear ();
				this.result = null;
			}

			super.finalize ();
		}

		public void addItem (final String data) {
			if (this.row == null) this.row = new ArrayList ();
			this.row.add (data);
		}

		public void fixRow () {
			this.result.add (this.row.toArray (new String[this.row.size ()]));
			this.row.clear ();
		}

		public Object getData () {
			return this.result.toArray (new String[this.result.size ()][]);
		}
	}

	/**
	 * Maps items to titles by position: a record shorter than the titles leaves the missing titles
	 * out of its map, and items past the last title are gathered in restItems.
	 */
	private static final class MapBuilder implements DataBuilder {
		private static final String RCSID = "$Id: CSVReader.java,v 1.1 2007/05/24 08:48:52 devuser Exp $";

		private List result;
		private Map row;
		private StringBuffer restItems;

		private String[] titles;
		private int curIdx;

		private MapBuilder (final String[] titles) {
			// With no titles every item would go to the overflow entry, so an empty title set is
			// rejected.
			if ((titles == null) || (titles.length == 0)) throw new IllegalArgumentException ("No title specified");
			this.result = new ArrayList ();
			this.row = null;
			this.restItems = new StringBuffer ();

			this.titles = titles;
			this.curIdx = 0;
		}

		private MapBuilder (final List titles) {
			if ((titles == null) || (titles.size () == 0)) throw new IllegalArgumentException ("No title specified");
			this.result = new ArrayList ();
			this.row = null;
			this.restItems = new StringBuffer ();

			this.titles = (String[])titles.toArray (new String[titles.size ()]);
			this.curIdx = 0;
		}

		protected void finalize () throws Throwable {
			if (this.restItems != null) {
				this.restItems.delete (0, this.restItems.toString ().toCharArray ().length);
				this.restItems = null;
			}

			if (this.row != null) {
				this.row.clear ();
				this.row = null;
			}

			if (this.result != null) {
				this.result.clear ();
				this.result = null;
			}

			super.finalize ();
		}

		/**
		 * With titles id,name and the record 1,x,y,z this puts id=1 and name=x, and restItems
		 * becomes ",y,z".
		 */
		public void addItem (final String data) {
			if (this.row == null) this.row = new HashMap ();

			if (this.curIdx < this.titles.length) {
				this.row.put (this.titles[this.curIdx ++], data);
			} else {
				// Overflow items are joined with a comma even when the reader splits on another
				// delimiter.
				this.restItems.append (FIELD_SEPARATOR).append (data);
			}
		}

		/**
		 * Drops the leading comma and stores the overflow under the null key, so ",y,z" becomes
		 * "y,z"; curIdx resets so the next record starts at the first title.
		 */
		public void fixRow () {
			if (this.restItems.length () > 0) {
				this.restItems.delete (0, 1);
				this.row.put (null, this.restItems.toString ());
				this.restItems.delete (0, this.restItems.toString ().toCharArray ().length);
			}
			this.result.add (this.row);
			this.row = null;
			this.curIdx = 0;
		}

		public Object getData () {
			return this.result;
		}
	}

	/**
	 * Contract followed by read: addItem for each field in order, fixRow after the last field of
	 * each record, and getData once at the end.
	 */
	interface DataBuilder {
		public static final String RCSID = "$Id: CSVReader.java,v 1.1 2007/05/24 08:48:52 devuser Exp $";

		public void addItem (final String data);
		public void fixRow ();
		public Object getData ();
	}
}
