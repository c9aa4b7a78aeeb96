/*
 * Renders graphs in batch from the command line, without a window. Params reads and checks every
 * option, logs each problem and throws once if any failed. run then goes through each input file,
 * collects the distinct first fields of its lines as queries, and for each query re-inits one
 * shared CmdGraph, titles it with the query, sets its width and exports it as a PNG named after
 * the file and query.
 */
package de.sybetix.appl.sbg;

import de.sybetix.appl.Appl;
import de.sybetix.appl.ApplParam;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.IntValueRange;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;

import java.awt.Dimension;
import java.util.HashSet;

public class SbgCmdAppl extends Appl
{
	private class Params
	{
		String[]	filenames;
		String		order;
		ValueRange	range;
		int			qlencol;
		int			width;
		int[]		infoCols;

		boolean		error = false;
		
		public Params() throws SybetixException
		{
			filenames = getFilenames();
			order = getOrder();
			range = getRange();
			qlencol = getQLenCol();
			width = getWidth();
			infoCols = getInfoCols();
			// This fires only after every getter has run, so all parameter errors are logged
			// together.
			SybetixException.fire(!error, "Parameters are wrong - cannot execute!");
		}

		private String[] getFilenames()
		{
			String input = ApplParam.get("-input", cmdparams, (String)null);
			if (input == null)
				setError("Parameter -input is missing!");
			
			String[] filenames = new String[0];
			try
			{
				filenames = Utils.getFullFilenames(input);
			}
			catch(Exception e)
			{
				setError("Parameter -input is invalid!");
			}
			
			return filenames;
		}
		
		private String getOrder()
		{
			String order = ApplParam.get("-order", cmdparams, "START");
			// The dashes make this an exact match against START, LENGTH and END; e.g. LEN becomes
			// -LEN- and is rejected.
			if ("-START-LENGTH-END-".indexOf("-"+order+"-") < 0)
				setError("Parameter -order must be START, LENGTH or END!");
			
			return order;
		}
		
		private ValueRange getRange()
		{
			int min = ApplParam.get("-min", cmdparams, -1);
			int max = ApplParam.get("-max", cmdparams, -1);
			
			// -1 marks an absent bound: min then becomes 0 and max stays -1; validity is checked
			// only when a bound was given, and CmdGraph applies the range only when it is valid.
			ValueRange range = new ValueRange(min!=-1?min:0, max!=-1?max:-1);
			if ((min!=-1 || max!=-1) && !range.isValid())
				setError("Parameter -min and/or -max are invalid!");
			
			return range;
		}
	
		private int getQLenCol()
		{
			int col = ApplParam.get("-ql", cmdparams, -1);
			// -1 means no query-length column; any other value must lie within 0 to 20.
			if (col != -1 && !new IntValueRange(0, 20).isInside(col))
				setError("Parameter -ql is invalid!");
			
			return col;
		}
	
		private int getWidth()
		{
			String s = ApplParam.get("-width", cmdparams, "1024");
			
			try
			{
				return Integer.parseInt(s);
			}
			catch(Exception e)
			{
				setError("Parameter -width is invalid!");
				return 0;
			}
		}

		private int[] getInfoCols()
		{
			String info = ApplParam.get("-info", cmdparams, (String)null);
			int[] cols = null;

			if (info != null && info.length() > 0)
			{
				String[] parts = Utils.toArray(info, ",");
				
				cols = new int[parts.length];
				try
				{
					for(int i=0;i<cols.length;i++)
						cols[i] = Integer.parseInt(parts[i].trim());
				}
				catch(Exception e)
				{
					setError("Parameter -info is invalid!");
				}
			}
			
			return cols;
		}

		private void setError(String message)
		{
			error = true;
			Logger.error(message);
		}
	}
	
	class CmdGraph extends Graph
	{
		public CmdGraph(ValueRange range)
		{
			if (range.isValid())
				setStaticXRange(range);
		}
	}

	protected SbgCmdAppl(String[] args) throws SybetixException
	{
		super("sbgcmd", args, false);
	}

	public static void main(String[] args) throws SybetixException
	{
		try
		{
			new SbgCmdAppl(args).run();
		}
		catch(Exception e)
		{
			Logger.error(SybetixException.convert(e).getMessage());
		}
	}
	
	public void run() throws SybetixException
	{
		try
		{
			Params params = new Params();
			Graph g = new CmdGraph(params.range);
			
			for(String filename: params.filenames)
			{
				System.out.println(String.format("%s...", filename));
				Source source = new Source(filename);
				for(String query: getQueries(source))
				{
					g.init(source, params.order, params.infoCols, query, params.qlencol);
					g.setTitle(query);
					// Width comes from -width, while the graph keeps its current height.
					g.setSize(new Dimension(params.width, g.getHeight()));
					if (params.qlencol > -1)
						g.recalcQLenRange();
					// Non-word characters in the query become underscores; e.g. query a|b.1 of
					// x.txt is written to x.txt-a_b_1.png.
					g.export(String.format("%s-%s.png", filename, query.replaceAll("[^\\w]", "_")));
				}
			}
			Appl.stop();
		}
		catch(Exception e)
		{
			Logger.error(e.getMessage());
		}
	}
	
	private String[] getQueries(Source source) throws SybetixException
	{
		LineReader reader = source.getReader(false);
		HashSet<String> h = new HashSet<String>();
		String line;
		
		while ((line = reader.readLine()) != null)
			h.add(Utils.toArray(line)[0]);
		
		return h.toArray(new String[h.size()]);
	}
}
