/*
 * Writes rows as delimited text, quoting fields through QuoteUtil, to a file path in a chosen
 * encoding or to a caller-supplied Writer. The public write methods wrap list, array or map data
 * in a row iterator that yields RowData objects. The private write asks each RowData for a field
 * iterator, passing the column titles, and prints the fields one record per line. Titles, when
 * present, are written first as a header row. Only map rows pick and order their fields by the
 * titles; list and array rows print their own elements in order.
 */
package com.zenlabex.jp.sdeparts.util.csv;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * <p>
 * CSV形式のファイルを書き込むためのクラスです。
 * </p>
 * <p>
 * CSVは、コンマ(,)による項目区切りとダブルクォート(")による文字列指定で構成されるフォーマットです。
 * </p>
 * 
 */
public class CSVWriter {
	private static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";
	private static final String LINE_SEPARATOR = System.getProperty ("line.separator");
	private static final char FIELD_SEPARATOR = ',';
	private static final char QUOTECHAR = '"';

	private String filename;
	private Writer writer;
	/**
	 * Charset name used only when writing to a file; a supplied Writer does its own encoding.
	 */
	private String encoding = System.getProperty ("file.encoding");
	private char fieldSeparator = FIELD_SEPARATOR;


	public CSVWriter () {}
	public CSVWriter (final char delimiter) { this.fieldSeparator = delimiter; }

	public CSVWriter (final String filename) {
		this.filename = filename;
	}
	public CSVWriter (final String filename, final char delimiter) {
		this.filename = filename;
		this.fieldSeparator = delimiter;
	}
	public CSVWriter (final String filename, final String encoding) {
		this.filename = filename;
		this.encoding = encoding;
	}
	public CSVWriter (final String filename, final char delimiter, final String encoding) {
		this.filename = filename;
		this.fieldSeparator = delimiter;
		this.encoding = encoding;
	}

	public CSVWriter (final File file) {
		this.filename = file.getPath ();
	}
	public CSVWriter (final File file, final char delimiter) {
		this.filename = file.getPath ();
		this.fieldSeparator = delimiter;
	}
	public CSVWriter (final File file, final String encoding) {
		this.filename = file.getPath ();
		this.encoding = encoding;
	}
	public CSVWriter (final File file, final char delimiter, final String encoding) {
		this.filename = file.getPath ();
		this.fieldSeparator = delimiter;
		this.encoding = encoding;
	}

	public CSVWriter (final Writer writer) {
		this.writer = writer;
	}
	public CSVWriter (final Writer writer, final char delimiter) {
		this.writer = writer;
		this.fieldSeparator = delimiter;
	}

	/**
	 * Each file setter clears the writer, and the Writer setter clears the filename, because write
	 * prefers a non-null Writer and would otherwise ignore a newly set file.
	 */
	public void setFile (final String filename) {
		this.filename = filename;
		this.writer = null;
	}

	public void setFile (final File file) {
		this.filename = file.getPath ();
		this.writer = null;
	}
	public void setFile (final String filename, final String encoding) {
		this.filename = filename;
		this.writer = null;
		this.encoding = encoding;
	}

	public void setFile (final File file, final String encoding) {
		this.filename = file.getPath ();
		this.writer = null;
		this.encoding = encoding;
	}

	public void setFile (final Writer writer) {
		this.writer = writer;
		this.filename = null;
	}

	public void setDelimiter (final char delimiter) {
		this.fieldSeparator = delimiter;
	}

	String getFilename () { return this.filename; }
	Writer getWriter () { return this.writer; }
	char getDelimiter () { return this.fieldSeparator; }
	String getEncoding () { return this.encoding; }

	/**
	 * Fields are separated by the delimiter with none after the last, and each record ends with
	 * the platform line separator from println. For example the row a, b"c, d with a comma
	 * delimiter prints a,"b""c",d.
	 */
	private void write (final String[] colTitles, final Iterator rowIterator) throws IOException, IllegalStateException {
		if ((this.writer == null) && (this.filename == null)) throw new IllegalStateException ("No Filename or Writer specified");

		// A null encoding falls back to the platform default, which is stored back into the field.
		if (this.encoding == null) this.encoding = System.getProperty ("file.encoding");

		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		PrintWriter pw = null;

		try {
			// A supplied Writer is used without the encoding and is closed along with the wrapper
			// chain when writing ends.
			if (this.writer != null) {
				bw = new BufferedWriter (this.writer);
			} else {
				fos = new FileOutputStream (this.filename);
				osw = new OutputStreamWriter (fos, this.encoding);
				bw = new BufferedWriter (osw);
			}
			pw = new PrintWriter (bw);

			// Null or empty titles skip the header row.
			if ((colTitles != null) && (colTitles.length > 0)) {
				for (int i = 0;i < colTitles.length;i ++) {
					pw.print (QuoteUtil.quote (colTitles[i], this.fieldSeparator, QUOTECHAR));
					if (i < (colTitles.length - 1)) pw.print (this.fieldSeparator);
				}
				pw.println ();
			}

			while (rowIterator.hasNext ()) {
				RowData row = (RowData)rowIterator.next ();
				// List and array rows ignore the titles and print every element they hold; each
				// element is cast to String.
				Iterator fieldIterator = row.iterator (colTitles);
				while (fieldIterator.hasNext ()) {
					String field = (String)fieldIterator.next ();
					pw.print (QuoteUtil.quote (field, this.fieldSeparator, QUOTECHAR));
					if (fieldIterator.hasNext ()) pw.print (this.fieldSeparator);
				}
				pw.println ();
			}
			// PrintWriter records I/O errors instead of throwing them; closing flushes the
			// buffered data, and checkError then turns any failure from writing, flushing or
			// closing into an IOException.
			pw.close ();
			if (pw.checkError ()) throw new IOException ("Failed to write CSV data");
		} finally {
			// After a normal close these calls repeat it; on an exception they flush and release
			// the streams, each later close guarded so one failure does not skip the rest.
			if (pw != null) { 
				pw.close ();
				pw = null;
			}
			if (bw != null) {
				try { bw.close (); } catch (IOException e) { }
				bw = null;
			}
			if (osw != null) {
				try { osw.close (); } catch (IOException e) {}
				osw = null;
			}
			if (fos != null) {
				try { fos.close (); } catch (IOException e) {}
				fos = null;
			}
		}
	}

	/**
	 * Null titles mean no header row.
	 */
	public void write (final List listData) throws IOException, IllegalStateException {
		write ((String[])null, listData);
	}
	public void write (final String[] colTitles, final List listData) throws IOException, IllegalStateException {
		write (colTitles, new ListRowIterator (listData));
	}

	public void writeFromArray (final String[][] arrayData) throws IOException, IllegalStateException {
		writeFromArray ((String[])null, arrayData);
	}
	public void writeFromArray (final String[] colTitles, final String[][] arrayData) throws IOException, IllegalStateException {
		write (colTitles, new ArrayRowIterator (arrayData));
	}

	/**
	 * Titles are required because MapIterator looks up each value by title; they are also written
	 * as the header, so map output always starts with a header row.
	 */
	public void writeFromMap (final String[] colTitles, final List mappedData) throws IOException, IllegalStateException, IllegalArgumentException {
		if ((colTitles == null) || (colTitles.length == 0)) throw new IllegalArgumentException ("No field(s) specified");

		write (colTitles, new MapRowIterator (mappedData));
	}


	/**
	 * Each list element must itself be a List, whose elements are written in order as one record.
	 */
	private static final class ListRowIterator implements Iterator {
		private static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

		private Iterator iterator;

		private ListRowIterator (final List list) {
			this.iterator = list.iterator ();
		}

		protected void finalize () throws Throwable {
			this.iterator = null;
			super.finalize ();
		}

		public boolean hasNext () {
			return this.iterator.hasNext ();
		}

		public Object next () throws NoSuchElementException {
			return new ListRowData ((List)this.iterator.next ());
		}

		public void remove () {
			throw new UnsupportedOperationException ();
		}

		private static final class ListRowData implements RowData {
			private static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

			private List rowData;

			private ListRowData (final List rowData) {
				this.rowData = rowData;
			}

			protected void finalize () throws Throwable {
				this.rowData = null;
				super.finalize ();
			}

			public Iterator iterator (final String[] titles) {
				return this.rowData.iterator ();
			}
		}
	}

	/**
	 * Walks the outer array by idx; each inner array becomes one record, viewed as a List through
	 * Arrays.asList.
	 */
	private static final class ArrayRowIterator implements Iterator {
		private static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

		private String[][] data;
		private int idx;

		private ArrayRowIterator (final String[][] data) {
			this.data = data;
			this.idx = 0;
		}

		protected void finalize () throws Throwable {
			this.data = null;
			super.finalize ();
		}

		public boolean hasNext () {
			// Throws NullPointerException when constructed with a null array, since data.length is
			// read directly.
			return this.idx < this.data.length;
		}

		public Object next () throws NoSuchElementException {
			if (! hasNext ()) throw new NoSuchElementException ();
			return new ArrayRowData (this.data[this.idx ++]);
		}

		public void remove () {
			throw new UnsupportedOperationException ();
		}

		private static final class ArrayRowData implements RowData {
			private static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

			private List rowData;

			private ArrayRowData (final String[] rowData) {
				this.rowData = Arrays.asList (rowData);
			}

			protected void finalize () throws Throwable {
				this.rowData = null;
				super.finalize ();
			}

			public Iterator iterator (final String[] titles) {
				return this.rowData.iterator ();
			}
		}
	}

	/**
	 * Each list element must be a Map, written as one record whose values come out in title order
	 * through MapIterator.
	 */
	private static final class MapRowIterator implements Iterator {
		private static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

		private Iterator iterator;

		private MapRowIterator (final List data) {
			this.iterator = data.iterator ();
		}

		protected void finalize () throws Throwable {
			this.iterator = null;
			super.finalize ();
		}

		public boolean hasNext () {
			return this.iterator.hasNext ();
		}

		public Object next () throws NoSuchElementException {
			return new MapRowData ((Map)this.iterator.next ());
		}

		public void remove () {
			throw new UnsupportedOperationException ();
		}

		private static final class MapRowData implements RowData {
			private static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

			private Map rowData;

			private MapRowData (final Map rowData) {
				this.rowData = rowData;
			}

			protected void finalize () throws Throwable {
				this.rowData = null;
				super.finalize ();
			}

			public Iterator iterator (final String[] fields) {
				return new MapIterator (this.rowData, fields);
			}
		}

		/**
		 * Yields one value per title, so every record has exactly as many fields as there are
		 * titles; idx starts at zero by field default.
		 */
		private static final class MapIterator implements Iterator {
			private static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

			private Map rowData;
			private String[] colTitles;
			private int idx;

			private MapIterator (final Map rowData, final String[] titles) {
				this.rowData = rowData;
				this.colTitles = titles;
			}

			protected void finalize () throws Throwable {
				this.rowData = null;
				this.colTitles = null;
				super.finalize ();
			}

			public boolean hasNext () {
				return this.idx < this.colTitles.length;
			}

			public Object next () throws NoSuchElementException {
				if (! hasNext ()) throw new NoSuchElementException ();
				// Titles id,name and the map {name=x, id=1, extra=z} give 1 then x; the key extra
				// is never written, and a title absent from the map yields null.
				return this.rowData.get (this.colTitles[this.idx ++]);
			}

			public void remove () {
				throw new UnsupportedOperationException ();
			}
		}
	}

	/**
	 * Gives write a field iterator for one record; only map rows use the titles argument.
	 */
	interface RowData {
		public static final String RCSID = "$Id: CSVWriter.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

		public Iterator iterator (final String[] titles);
	}

}
