// Seeds this machine's Parse Server once with the rows of seed.json, through its REST API with the
// master key that start.sh made. A class that already holds rows is left as it is.
const fs = require('fs');
const path = require('path');

const url = process.env.PARSE_URL;
const headers = {
  'X-Parse-Application-Id': process.env.PARSE_APP_ID,
  'X-Parse-Master-Key': process.env.PARSE_MASTER_KEY,
  'Content-Type': 'application/json',
};

async function call(method, route, body) {
  const response = await fetch(url + route, { method, headers, body: body && JSON.stringify(body) });
  if (!response.ok) {
    throw new Error(method + ' ' + route + ': ' + response.status + ' ' + (await response.text()));
  }
  return response.json();
}

async function main() {
  const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
  for (const [className, rows] of Object.entries(seed)) {
    const existing = await call('GET', '/classes/' + className + '?limit=1');
    if (existing.results.length > 0) {
      continue;
    }
    for (const row of rows) {
      await call('POST', '/classes/' + className, row);
    }
    console.log('seeded ' + className + ' with ' + rows.length + ' rows');
  }
}

main().catch((error) => {
  console.error(error.message);
  process.exit(1);
});
