/*
 * Interprets a line-based script read from /script/<path>, one line per step, with integer
 * variables whose names are read from /script.tbd. The private constructor and INSTANCE keep a
 * single runner; loadScript fills scriptLines and pc, and run drives step until the static state
 * reaches 5. Lines starting with code 2 end the script, code 3 assigns a variable and code 0 is a
 * conditional skip to a label, while every other line goes to the StringFilter, whose return
 * decides whether pc moves on. step acts only in state 3; loadScript holds state 4 while reading
 * and either 3 or 5 afterwards.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class ScriptRunner2 {
	/**
	 * Created eagerly, so /script.tbd is read once when the class is initialised.
	 */
	private static final ScriptRunner2 INSTANCE = new ScriptRunner2();
	private static int state;
	public static String scriptName;

	private StringFilter commandHandler;
	private String[] scriptLines;
	private int pc;
	private String[] varNames;
	int[] varValues;
	private int varCount;

	public static ScriptRunner2 getInstance() {
		return INSTANCE;
	}

	private ScriptRunner2() {
		loadVariables();
	}

	public final void run(StringFilter commandHandler) {
		// After the first call commandHandler stays set, so any later call to run returns at once.
		if (this.commandHandler == null) {
			this.commandHandler = commandHandler;
			if (this.scriptLines == null) {
				this.scriptLines = new String[300];
			}
			// Every variable is reset to 0 before the script starts.
			for (int i = 0; i < this.varValues.length; i++) {
				this.varValues[i] = 0;
			}

			state = 3;
			// Blocks the calling thread until state is 5; with no lines loaded the first step
			// finds pc at lineCount and ends the loop at once.
			while (state != 5) {
				step();
			}
		}
	}

	private void loadVariables() {
		DataInputStream in = null;
		try {
			in = new DataInputStream(getClass()
					.getResourceAsStream("/script.tbd"));
			// The file holds a big-endian int count followed by that many modified-UTF-8 names;
			// values start at 0 in the matching slots.
			this.varCount = in.readInt();
			this.varNames = new String[this.varCount];
			this.varValues = new int[this.varCount];
			for (int i = 0; i < this.varCount; i++) {
				this.varNames[i] = in.readUTF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}

	private void clearLines() {
		if (this.scriptLines == null) {
			this.scriptLines = new String[300];
		}

		// lineCount stops at the first null, so the script is the run of non-null slots from index
		// 0.
		for (int i = 0; i < this.scriptLines.length; i++) {
			this.scriptLines[i] = null;
		}
	}

	private void addLine(String line) {
		// Fills the first free slot; once all 300 slots are used, further lines are dropped.
		for (int i = 0; i < this.scriptLines.length; i++) {
			if (this.scriptLines[i] == null) {
				this.scriptLines[i] = line;
				return;
			}
		}
	}

	public final int getPc() {
		return this.pc;
	}

	public final int lineCount() {
		int count = 0;

		for (int i = 0; i < this.scriptLines.length; i++) {
			if (this.scriptLines[i] == null) {
				break;
			}

			count++;
		}

		return count;
	}

	public final boolean loadScript(String path) {
		// pc resets and state goes to 4 before any check; a null, blank or missing path sets state
		// 5 and returns false without clearing the old lines.
		state = 4;
		this.pc = 0;
		if (path == null) {
			state = 5;
			return false;
		}
		if (path.trim().length() <= 0) {
			state = 5;
			return false;
		}

		InputStream stream = getClass().getResourceAsStream("/script/" + path);
		if (stream == null) {
			state = 5;
			return false;
		}

		scriptName = path;
		DataInputStream in = new DataInputStream(stream);

		clearLines();

		try {
			String line;
			// Each line is one readUTF record, and the loop ends through EOFException at the end
			// of the stream.
			while ((line = in.readUTF()) != null)
				addLine(line);
		} catch (EOFException e) {
			// end of script
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		state = 3;

		return true;
	}

	public final boolean step() {
		if (state != 3) {
			return false;
		}

		// Returns true when a line was handled; past the last line it sets state 5, clears the
		// lines and returns false.
		if (this.pc < lineCount()) {
			boolean gotoNext = true;
			String cmd = this.scriptLines[this.pc];

			// lines ending with ':' are labels and are skipped
			if (cmd.charAt(cmd.length() - 1) != ':') {
				// The first character picks the command; conditional and handler lines carry
				// comma-separated arguments after it.
				switch (cmd.charAt(0)) {
				case '\002':
					this.pc = lineCount();
					break;
				case '\003':
					executeAssignment(cmd);
					break;
				case '\000':
					String expression = cmd;

					// Argument 1 is the condition and argument 2 the label number, so code 0
					// followed by "hp<5,2" skips to label 2 when hp is not below 5.
					int targetLabel = getIntArg(expression, 2);
					String conditionsStr = getArg(expression, 1);

					String leftCondPart = "";
					String rightCondPart = "";

					// Only one && or || is used, splitting the text into exactly two conditions;
					// an operator at index 0 does not split.
					int andIndex = conditionsStr.indexOf("&&");
					int orIndex = conditionsStr.indexOf("||");
					if (andIndex > 0) {
						leftCondPart = conditionsStr.substring(0, andIndex).trim();
						rightCondPart = conditionsStr.substring(andIndex + 2,
								conditionsStr.length()).trim();
					}

					if (orIndex > 0) {
						leftCondPart = conditionsStr.substring(0, orIndex).trim();
						rightCondPart = conditionsStr.substring(orIndex + 2,
								conditionsStr.length()).trim();
					}

					boolean conditionFailed = false;
					if (andIndex > 0) {
						conditionFailed = (!evaluateCondition(leftCondPart)) ||
									   (!evaluateCondition(rightCondPart));
					} else if (orIndex > 0) {
						conditionFailed = (!evaluateCondition(leftCondPart)) &&
									   (!evaluateCondition(rightCondPart));
					} else {
						conditionFailed = !evaluateCondition(conditionsStr);
					}

					// skip ahead to the matching end marker
					if (conditionFailed) {
						// The scan starts at the current line and leaves pc on the marker: label 0
						// stops at a line that is code 1 alone, label n at code 1 followed by n's
						// digits, and gotoNext then steps past it. With no marker pc reaches
						// lineCount and the script ends on the next step.
						for (int i = this.pc; i < lineCount(); i++) {
							String candidateLabel = this.scriptLines[i];

							boolean foundGenericLabel = targetLabel == 0
									&& candidateLabel.compareTo("" + '\001') == 0;
							if (foundGenericLabel) {
								break;
							}

							String specificLabel = '\001' + "" + targetLabel;
							boolean foundSpecificLabel = targetLabel > 0
									&& candidateLabel.compareTo(specificLabel) == 0;
							if (foundSpecificLabel) {
								break;
							}

							this.pc += 1;
						}
					}
					break;
				default:
					// A false return leaves pc on this line, so the same command is passed to the
					// handler again on the next step.
					gotoNext = this.commandHandler.accept(cmd);
				}
			}

			if (gotoNext) {
				this.pc += 1;
			}

			return true;
		}
		state = 5;

		clearLines();

		return false;
	}

	private void executeAssignment(String cmd) {
		String[] operators = { "+", "-", "*", "/", "%" };

		int equalsIndex = 0;
		int opPosition = 0;
		int opIndex = -1;
		// Text after the code is "name = value" or "name = a op b"; the first operator found in
		// the order + - * / % is used, e.g. "x = y + 3" stores y's value plus 3. An operand that
		// is not a variable, or a variable holding 0, is parsed as an integer, unparsable text
		// counts as 0, and division or modulo by 0 stores 0.
		String expression = cmd.substring(1, cmd.length()).trim();
		String varName = splitArg(expression, 1, "=");
		int varIndex = findVarIndex(varName);
		equalsIndex = expression.indexOf('=');

		for (int i = 0; i < operators.length; i++) {
			opPosition = expression.indexOf(operators[i]);
			if (opPosition >= 0) {
				opIndex = i;
				break;
			}
		}

		if (opIndex >= 0) {
			String leftArg = expression.substring(equalsIndex + 1,
					opPosition).trim();
			String rightArg = expression.substring(opPosition + 1,
					expression.length()).trim();

			int a = getVarValue(leftArg);
			if (a == 0) {
				a = parseIntSafe(leftArg);
			}
			int b = getVarValue(rightArg);
			if (b == 0) {
				b = parseIntSafe(rightArg);
			}
			int result = 0;

			switch (opIndex) {
			case 0:
				result = a + b;
				break;
			case 1:
				result = a - b;
				break;
			case 2:
				result = a * b;
				break;
			case 3:
				if (b != 0)
					result = a / b;
				break;
			case 4:
				if (b != 0)
					result = a % b;
			}

			setVarValue(this.varNames[varIndex], result);
			return;
		}

		String numArg = expression.substring(equalsIndex + 1,
				expression.length()).trim();
		if (findVarIndex(numArg) >= 0) {
			setVarValue(this.varNames[varIndex], getVarValue(numArg));
		} else {
			setVarValue(this.varNames[varIndex], parseIntSafe(numArg));
		}
	}

	private boolean evaluateCondition(String condition) {
		// Checked in this order: "!" means not equal, "]" means greater or equal and "[" means
		// less or equal, so "lv]3" is true when lv is at least 3. The left side is read as a
		// variable, with unknown names giving 0, and the right side as a variable or a number;
		// text with none of these operators is false.
		String[] operators = { "<", "=", ">", "!", "]", "[" };
		int opIndex = 0;
		int opPosition = 0;

		for (int i = 0; i < operators.length; i++) {
			opPosition = condition.indexOf(operators[i]);
			if (opPosition >= 0) {
				opIndex = i;
				break;
			}
		}

		if (opPosition < 0)
			return false;

		int leftValue = getVarValue(condition.substring(0, opPosition).trim());
		
		int rightValue = getVarValue(condition.substring(opPosition + 1,
				condition.length()).trim());
		
		rightValue = getVarValue(condition.substring(opPosition + 1,
				condition.length()).trim());
		if (rightValue == 0)
			rightValue = parseIntSafe(condition.substring(opPosition + 1,
					condition.length()).trim());

		switch (opIndex) {
		case 0:
			return leftValue < rightValue;
		case 1:
			return leftValue == rightValue;
		case 2:
			return leftValue > rightValue;
		case 3:
			return leftValue != rightValue;
		case 4:
			return leftValue >= rightValue;
		case 5:
			return leftValue <= rightValue;
		}
		return true;
	}

	public final String getArg(String cmd, int idx) {
		try {
			// Arguments follow the first character and are counted from 1; the appended comma ends
			// the last argument like the others. Empty text or any failure gives null.
			String params = cmd.substring(1, cmd.length()).trim();
			if (params.length() <= 0)
				return null;

			params = params + ",";

			return splitArg(params, idx, ",");
		} catch (Exception e) {
		}
		return null;
	}

	public final boolean getBoolArg(String cmd, int idx) {
		try {
			String arg = getArg(cmd, idx).toLowerCase();
			// Only the text "true", in any letter case, gives true; a missing argument gives
			// false.
			return arg.compareTo("true") == 0;
		} catch (Exception e) {
		}
		return false;
	}

	public final int getIntArg(String cmd, int idx) {
		try {
			String arg = getArg(cmd, idx).trim();

			// A variable name yields its value, a number is parsed, and anything else gives 0.
			if (findVarIndex(arg) >= 0) {
				return getVarValue(arg);
			}
			return parseIntSafe(getArg(cmd, idx));
		} catch (Exception e) {
		}
		return 0;
	}

	public static void setState(int val) {
		state = 4;
	}
	
	private int findVarIndex(String name) {
		for (int i = 0; i < this.varCount; i++) {
			try {
				// Names match regardless of letter case; -1 means no variable has that name.
				if (this.varNames[i].toLowerCase().toString().compareTo(
						name.toLowerCase()) == 0) {
					return i;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	private int getVarValue(String name) {
		for (int i = 0; i < this.varCount; i++)
			if (this.varNames[i].toLowerCase().compareTo(name.toLowerCase()) == 0) {
				return this.varValues[i];
			}
		return 0;
	}

	private void setVarValue(String name, int value) {
		this.varValues[findVarIndex(name)] = value;
	}

	private static String splitArg(String str, int argIndex, String delimiter) {
		if (argIndex <= 0) {
			return null;
		}

		int startIndex = 0;
		int endIndex = 0;

		// Walks argIndex pieces: for "a,b,c," and index 2 the first piece ends at 1, the second
		// starts at 2 and ends at 3, giving "b". An index past the last delimiter gives null.
		for (int i = 0; i < argIndex; i++) {
			if (i == 0) {
				startIndex = 0;
			} else {
				startIndex = endIndex + delimiter.length();
			}

			if (startIndex >= str.length()) {
				return null;
			}

			endIndex = str.indexOf(delimiter, startIndex);
		}

		if (endIndex == -1) {
			return str.substring(startIndex).trim();
		}
		return str.substring(startIndex, endIndex).trim();
	}

	private static int parseIntSafe(String value) {
		try {
			// Null or non-numeric text gives 0.
			return Integer.valueOf(value).intValue();
		} catch (Exception e) {
		}
		return 0;
	}
}
